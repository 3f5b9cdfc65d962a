// Stand-in for the mall's HTTP server behind ServerUrlEnum: one path's handler.
package mallstub;

/** 一个接口路径的处理：返回 info 的值（JSONObject/JSONArray/String），业务错误抛出 Refused。 */
public interface Route {
    Object handle(Req req) throws Refused;
}
