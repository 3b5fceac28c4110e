/* The stand-in server's handlers for chat: reports, command messages the server sends (see StubServer). */
package stubserver;

class Chat {
	Chat(StubServer s) {
	}
}
