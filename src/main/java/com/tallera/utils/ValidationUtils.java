/*
 * Argument checks that either return true or throw a ParameterException carrying the given
 * message. Each check walks the varargs array in order and stops at the first element that decides
 * the outcome, because every failure path goes through throwMessage, which always throws. The
 * overloads that take an int status behave like their message-only twins but use the throwMessage
 * overload that sets that status on the exception. Because failures never return, any value these
 * checks return is true.
 */
package com.tallera.utils;

import com.tallera.exception.ParameterException;

/**
 * 对象验证工具
 */
public class ValidationUtils {
    /**
     * 判断是否为空字符和null false Integer = 0 null 抛出异常
     *
     * @param msg 提示
     * @param obj 任意数量对象
     * @return true:where return
     */
    public static boolean isNotEmpty(String msg, Object... obj) {
        // A null array, such as an explicit (Object[]) null, fails, while an empty array skips the
        // loop and returns true.
        if (obj == null) {
            throwMessage(msg);
        } else {
            for (Object o : obj) {
                // Empty here means Boolean false, Integer zero, the empty string or null; other
                // values such as Long 0L or a blank " " string pass.
                if (o instanceof Boolean && !(boolean) o) {
                    throwMessage(msg);
                } else if (o instanceof Integer && (Integer) o == 0) {
                    throwMessage(msg);
                } else if (o instanceof String && "".equals(o)) {
                    throwMessage(msg);
                } else if (o == null) {
                    throwMessage(msg);
                }
            }
        }
        return true;
    }

    /**
     * @param status 状态
     * @param msg    提示
     * @param obj    任意数量对象
     * @return true:where return
     */
    public static boolean isNotEmpty(int status, String msg, Object... obj) {
        if (obj == null) {
            throwMessage(status, msg);
        } else {
            for (Object o : obj) {
                if (o instanceof Boolean && !(boolean) o) {
                    throwMessage(status, msg);
                } else if (o instanceof Integer && (Integer) o == 0) {
                    throwMessage(status, msg);
                } else if (o instanceof String && "".equals(o)) {
                    throwMessage(status, msg);
                } else if (o == null) {
                    throwMessage(status, msg);
                }
            }
        }
        return true;
    }

    /**
     * 判断是否至少有一个对象不为null，否则抛出异常
     *
     * @param msg 提示
     * @param obj 任意数量对象
     * @return true
     */
    public static boolean isNotAnyEmpty(String msg, Object... obj) {
        boolean isNotAnyEmpty = false;

        if (obj != null) {
            for (Object o : obj) {

                // An Integer counts as present only when it is non-zero, and any other non-null
                // value, even an empty string, counts as present, so ("", null) passes but (0,
                // null) throws.
                if (o instanceof Integer && (Integer) o != 0) {
                    isNotAnyEmpty = true;
                    break;
                } else if (o != null && !(o instanceof Integer)) {
                    isNotAnyEmpty = true;
                    break;
                }
            }
        } else {
            isNotAnyEmpty = false;
        }
        // Still false for a null or empty array, or when every element is null or Integer zero;
        // throwMessage never returns, so the method can only return true.
        if (!isNotAnyEmpty) {
            throwMessage(msg);
        }
        return isNotAnyEmpty;
    }


    /**
     * 判断是否至少有一个对象不为null，否则抛出异常
     *
     * @param status 状态
     * @param msg    提示
     * @param obj    任意数量对象
     * @return true
     */
    public static boolean isNotAnyEmpty(int status, String msg, Object... obj) {
        boolean isNotAnyEmpty = false;

        if (obj != null) {
            for (Object o : obj) {

                if (o instanceof Integer && (Integer) o != 0) {
                    isNotAnyEmpty = true;
                    break;
                } else if (o != null && !(o instanceof Integer)) {
                    isNotAnyEmpty = true;
                    break;
                }
            }
        } else {
            isNotAnyEmpty = false;
        }
        if (!isNotAnyEmpty) {
            throwMessage(status, msg);
        }
        return isNotAnyEmpty;
    }

    /**
     * 判断是否全部为null，存在不为null的对象时抛出异常
     *
     * @param msg 提示
     * @param obj 任意数量对象
     * @return true
     */
    public static boolean isNull(String msg, Object... obj) {
        // Unlike the other checks, a null or empty array passes here, and the first non-null
        // element, Integer zero included, throws.
        if (obj == null) {
            return true;
        } else {
            for (Object o : obj) {
                if (o instanceof Integer && (Integer) o == 0) {
                    throwMessage(msg);
                }
                if (o != null) {
                    throwMessage(msg);
                }
            }
            return true;
        }
    }

    /**
     * 判断是否全部为null，存在不为null的对象时抛出异常
     *
     * @param status 状态
     * @param msg    提示
     * @param obj    任意数量对象
     * @return true
     */
    public static boolean isNull(int status, String msg, Object... obj) {

        if (obj == null) {
            return true;
        } else {
            for (Object o : obj) {
                if (o instanceof Integer && (Integer) o == 0) {
                    throwMessage(status, msg);
                }
                if (o != null) {
                    throwMessage(status, msg);
                }
            }
            return true;
        }
    }

    /**
     * 验证消息
     *
     * @param msg 提示消息（状态码不变）
     */
    public static void throwMessage(String msg) {
        // No status is set here, so the exception keeps whatever status it starts with.
        throw new ParameterException(msg);
    }

    /**
     * 验证消息
     *
     * @param status 状态码
     * @param msg    提示信息
     */
    public static void throwMessage(int status, String msg) {
        // The status is set before throwing so that whoever catches the exception sees the given
        // code.
        ParameterException we = new ParameterException(msg);
        we.setStatus(status);
        throw we;
    }

}
