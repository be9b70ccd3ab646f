package strings;

import app.util.StringUtils;

public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String prefix, Object value) {
        return StringUtils.concat(prefix, value);
    }
}
