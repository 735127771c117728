/*
 * Builds a JavaScript call expression from a function name and Java arguments, rendering strings
 * as double-quoted literals and numbers as written.
 */
package com.milanor.launchpad.utils.jsevaluator;

/**
 * Macros to convert string to javascript function call string
 */

class JsFunctionCallFormatter {

    private static String toJsLiteral(Object object) {
        String result = "";

        if (object instanceof String) {
            String escaped = ((String) object).replace("\\", "\\\\");
            escaped = escaped.replace("\"", "\\\"");
            escaped = escaped.replace("\n", "\\n");

            result = String.format("\"%s\"", escaped);
        } else {
            try {
                // A non-string value passes through only when its toString parses as a double,
                // such as 3 or 2.5.
                Double.parseDouble(object.toString());
                result = object.toString();
            } catch (NumberFormatException e) {
                // object is not a number
            }
        }

        return result;
    }

    /**
     * Example: formatCall("f", "a\"b", 3) yields f("a\"b", 3); arguments are joined by a comma and
     * space with no leading separator.
     */
    public static String formatCall(String functionName, Object... args) {
        StringBuilder sb = new StringBuilder();

        for (Object arg : args) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(toJsLiteral(arg));
        }

        return String.format("%s(%s)", functionName, sb);
    }
}
