/* The stand-in server's handlers for self-drive trips and the wallet (see StubServer). */
package stubserver;

class DriveWallet {
	DriveWallet(StubServer s) {
	}
}
