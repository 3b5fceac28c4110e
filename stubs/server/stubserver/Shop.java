/* The stand-in server's handlers for second-hand market, merchants, supermarket, cart and orders (see StubServer). */
package stubserver;

class Shop {
	Shop(StubServer s) {
	}
}
