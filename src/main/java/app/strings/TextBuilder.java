/*
 * Static helpers for building text with StringBuilder.
 */
package app.strings;

/** StringBuilder链式调用辅助工具 */
public class TextBuilder {
    public static StringBuilder startBuilder(String content) {
        return new StringBuilder().append(content);
    }
    /**
     * Appends before, sep and after in that order and returns the same builder, e.g. "a", '=', "b"
     * adds "a=b".
     */
    public static StringBuilder appendAll(StringBuilder sb,
                                          String before, char sep,
                                          String after) {
        sb.append(before);
        sb.append(sep);
        return sb.append(after);
    }
}
