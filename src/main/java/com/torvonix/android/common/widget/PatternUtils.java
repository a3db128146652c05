/*
 * Turns a dot list into a string, one digit per dot in order: [0, 4, 8] gives "048", and an empty
 * list gives "".
 */
package com.torvonix.android.common.widget;

import java.util.List;

public final class PatternUtils {

    /**
     * 每个点一个字符, 按输入顺序
     */
    public static String patternToString(List pattern) {
        StringBuilder sb = new StringBuilder();
        for (Object dot : pattern) {
            sb.append(dot);
        }
        return sb.toString();
    }
}
