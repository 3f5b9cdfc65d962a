// Stand-in for the mall's HTTP server behind ServerUrlEnum: a business error, answered as status 0.
package mallstub;

/** 业务异常：返回 {"status":"0","msg":msg}。 */
public class Refused extends Exception {
    public Refused(String msg) {
        super(msg);
    }
}
