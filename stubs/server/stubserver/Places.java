/* The stand-in server's handlers for regions, communities and departments, the profile (the way in) (see StubServer). */
package stubserver;

class Places {
	Places(StubServer s) {
	}
}
