/* The stand-in server's handlers for friends, friend requests, blacklists, groups, phone book (see StubServer). */
package stubserver;

class Contacts {
	Contacts(StubServer s) {
	}
}
