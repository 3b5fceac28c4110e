/* The stand-in server's handlers for the neighbour circle: posts, pictures, comments, praise (see StubServer). */
package stubserver;

class Circle {
	Circle(StubServer s) {
	}
}
