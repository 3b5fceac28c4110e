/* The stand-in server's handlers for the me tab: own profile, settings, cars and violations, addresses, orders (see StubServer). */
package stubserver;

class Me {
	Me(StubServer s) {
	}
}
