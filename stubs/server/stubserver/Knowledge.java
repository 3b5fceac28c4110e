/* The stand-in server's handlers for news, consulting, district knowledge and the owners' committee (see StubServer). */
package stubserver;

class Knowledge {
	Knowledge(StubServer s) {
	}
}
