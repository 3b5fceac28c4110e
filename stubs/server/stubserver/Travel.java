/* The stand-in server's handlers for travel notes (see StubServer). */
package stubserver;

class Travel {
	Travel(StubServer s) {
	}
}
