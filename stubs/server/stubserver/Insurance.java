/* The stand-in server's handlers for car insurance requests, quotes and policies (see StubServer). */
package stubserver;

class Insurance {
	Insurance(StubServer s) {
	}
}
