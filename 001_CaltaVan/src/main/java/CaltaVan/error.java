/*
 * Renders an error page that does one thing: its script shows an alert with the msg request
 * parameter and then sends the browser to the forward parameter. AMIService reads both parameters.
 * It falls back to index.jsp when forward is absent or fails isLocalPath. It passes both values
 * through escapeForScript before writing them into single-quoted script strings. The two static
 * helpers are the only processing applied to the request values before they reach the page.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class error implements AMIServletInterface {

    private String pageText=null;
    private JavaRAID javaraid = null;
    public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer) {

    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append("Error Page");
    outBuffer.append("</TITLE>");

    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

    outBuffer.append("<STYLE TYPE='text/css'>");

    outBuffer.append("A:hover {color:#FF0000;}");

    outBuffer.append("</STYLE>");




    String nextPage = request.getParameter("forward");

            // A forward value that isLocalPath rejects is replaced, not escaped, so only values
            // that pass isLocalPath or the index.jsp fallback reach location.
            if(nextPage == null || !isLocalPath(nextPage)) {
                nextPage = response.encodeURL("index.jsp");

            }
    String errorMsg = request.getParameter("msg");
    if(errorMsg == null) {
                errorMsg = "Unknown Error";
            }
     //replace + by spaces
     errorMsg = errorMsg.replace('+',' ');
     nextPage = response.encodeURL(nextPage);

    outBuffer.append("</HEAD>");
    outBuffer.append("<body background=\"images/jarid.gif\">");
    outBuffer.append("<SCRIPT language=\"JavaScript\">");

    // both values end up inside single-quoted script strings
    outBuffer.append(" alert('");
    pageText = ""+escapeForScript(errorMsg);
    outBuffer.append(pageText);
    outBuffer.append("'); location ='");
    pageText = ""+escapeForScript(nextPage);
    outBuffer.append(pageText);
    outBuffer.append("';");

    outBuffer.append("</SCRIPT>");
    outBuffer.append("</body>");
    outBuffer.append("</html>");

    }

    static boolean isLocalPath(String path) {
        StringBuffer kept = new StringBuffer();
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) > ' ') {
                kept.append(path.charAt(i));
            }
        }
        String s = kept.toString().replace('\\', '/');
        if (s.startsWith("//")) {
            return false;
        }
        int colon = s.indexOf(':');
        if (colon < 0) {
            return true;
        }
        int end = s.length();
        String stops = "/?#";
        for (int i = 0; i < stops.length(); i++) {
            int idx = s.indexOf(stops.charAt(i));
            if (idx >= 0 && idx < end) {
                end = idx;
            }
        }
        return colon > end;
    }

    /**
     * Returns null for null input. Backslash, both quotes, CR and LF become script escapes so the
     * value cannot end its string literal. '<' and '>' become \x3C and \x3E so no closing script
     * tag can appear. For example, it's becomes it\'s.
     */
    static String escapeForScript(String text) {
        if (text == null) {
            return text;
        }
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '\'': escaped.append("\\'"); break;
                case '"': escaped.append("\\\""); break;
                case '<': escaped.append("\\x3C"); break;
                case '>': escaped.append("\\x3E"); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
