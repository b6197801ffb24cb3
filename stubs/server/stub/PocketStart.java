/* Stand-in server routes (not the real backend) for the pocketbook start: client/Staffinfos.startImg. */
package stub;

final class PocketStart {
    private PocketStart() {
    }

    static void register() {
    }
}
