package com.ralrelio;

import android.content.Context;
import android.content.Intent;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Reaches the member each numbered call stands for
final class ReflectiveInvoker {
    static Object invoke(int id, Object target, Object[] args) throws Throwable {
        try {
            return method(id).invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static Object staticValue(int id) throws Throwable {
        return field(id).get(null);
    }

    static Object fieldValue(int id, Object target) throws Throwable {
        return field(id).get(target);
    }

    static String decode(short[] data, int start, int length, int key) {
        char[] text = new char[length];
        for (int i = 0; i < length; i++) {
            text[i] = (char) (data[start + i] ^ key);
        }
        return new String(text);
    }

    private static Method method(int id) throws NoSuchMethodException {
        switch (id) {
            case 91574:
                return Integer.class.getMethod("intValue");
            case 99503:
                return PrintStream.class.getMethod("println", String.class);
            case 89111:
                return PrintStream.class.getMethod("println", Object.class);
            case 8736:
            case 1589:
                return String.class.getMethod("valueOf", Object.class);
            case 95686:
                return Integer.class.getMethod("valueOf", String.class);
            case 20406:
            case 36928:
                return ReflectiveInvoker.class.getDeclaredMethod("decode", short[].class, int.class, int.class, int.class);
            case 97861:
                return Intent.class.getMethod("setAction", String.class);
            case 7566:
                return Intent.class.getMethod("putExtra", String.class, String.class);
            case 72105:
                return Intent.class.getMethod("setType", String.class);
            case 42565:
                return Intent.class.getMethod("createChooser", Intent.class, CharSequence.class);
            case 87329:
                return Context.class.getMethod("startActivity", Intent.class);
            case 44976:
                return FlagSource.class.getDeclaredMethod("computeKey");
            case 92641:
                return CheckSource.class.getDeclaredMethod("checkState");
            default:
                throw new NoSuchMethodException("call " + id);
        }
    }

    private static Field field(int id) throws NoSuchFieldException {
        Field field;
        switch (id) {
            case 85662:
                return System.class.getField("out");
            case 96847:
                field = DialogClickHandler.class.getDeclaredField("encodedText");
                break;
            case 63414:
                field = DialogClickHandler.class.getDeclaredField("context");
                break;
            default:
                throw new NoSuchFieldException("value " + id);
        }
        field.setAccessible(true);
        return field;
    }
}
