/*
 * Handles a dialog button press by building an Intent, adding strings to it, and passing a chooser
 * Intent made from it to a method on a Context. The constructor and onClick each run as a loop
 * over a state string: StepController.stateKey turns the string into a number, an XOR with a fixed
 * constant picks a case, and each case does one step and then sets the next state or returns. Many
 * steps are calls through ReflectiveInvoker with numeric identifiers. The strings added to the
 * Intent are built at run time from short arrays and integer keys.
 */
package com.ralrelio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.PrintStream;

/**
 * Listener whose constructor stores the host and Context, and whose onClick runs the
 * Intent-building sequence; any Throwable from that sequence reaches the caller unchecked through
 * rethrow.
 */
class DialogClickHandler implements DialogInterface.OnClickListener {
    private static final short[] encodedText = {270, 257, 267, 285, 256, 262, 267, 321, 262, 257, 283, 266, 257, 283, 321,
            270, 268, 283, 262, 256, 257, 321, 316, 298, 289, 299, 1279, 1264, 1274, 1260, 1265, 1271, 1274, 1200, 1271,
            1264, 1258, 1275, 1264, 1258, 1200, 1275, 1254, 1258, 1260, 1279, 1200, 1226, 1243, 1222, 1226, 1415, 1450,
            1462, 1507, 1519, 1451, 1440, 1519, 1462, 1440, 1466, 1519, 1464, 1454, 1441, 1467, 1519, 1467, 1440, 1519,
            1466, 1468, 1450, 1519, 1471, 1469, 1450, 1442, 1446, 1466, 1442, 1519, 1449, 1450, 1454, 1467, 1466, 1469,
            1450, 1468, 1519, 1440, 1449, 1519, 1422, 1471, 1471, 1468, 1504, 1416, 1454, 1442, 1450, 1468, 1519, 1464,
            1446, 1467, 1447, 1440, 1466, 1467, 1519, 1468, 1471, 1450, 1441, 1451, 1446, 1441, 1448, 1519, 1454, 1519,
            1468, 1446, 1441, 1448, 1443, 1450, 1519, 1471, 1450, 1441, 1441, 1462, 1520, 1519, 1414, 1519, 1454, 1442,
            1519, 1466, 1468, 1446, 1441, 1448, 1519, 1467, 1447, 1446, 1468, 1519, 1410, 1408, 1419, 1519, 1422, 1471,
            1444, 1507, 1519, 1464, 1447, 1446, 1452, 1447, 1519, 1452, 1440, 1442, 1450, 1468, 1519, 1464, 1446, 1467,
            1447, 1519, 1454, 1443, 1443, 1519, 1467, 1447, 1450, 1519, 1439, 1469, 1450, 1442, 1446, 1466, 1442, 1519,
            1417, 1450, 1454, 1467, 1466, 1469, 1450, 1468, 1519, 1511, 1417, 1469, 1450, 1450, 1510, 1519, 1419, 1440,
            1464, 1441, 1443, 1440, 1454, 1451, 1519, 1410, 1440, 1469, 1450, 1519, 1410, 1408, 1419, 1468, 1519, 1449,
            1469, 1440, 1442, 1519, 1447, 1467, 1467, 1471, 1468, 1525, 1504, 1504, 1435, 1447, 1446, 1441, 1444, 1444,
            1450, 1469, 1468, 1505, 1452, 1440, 1442, 650, 667, 646, 650, 721, 654, 658, 671, 663, 656};
    Context context;
    /**
     * Set from the constructor's host argument in case 1991.
     */
    private official owner;

    /**
     * Runs its own state loop instead of plain assignments. It returns only from case 1710589. A
     * state whose number matches no case goes to default, which loops again with the state
     * unchanged, so whether it ends depends on the states the cases choose.
     */
    DialogClickHandler(official host, Context context) throws Throwable {
        // Control flow is driven by a state string mapped to case labels.
        String state = "\u06e6\u06e6\u06e5";
        String message = null;
        while (true) {
            // The case number is the key XORed with 0x1ac5e2, so labels are not raw keys; for
            // example, a key of 0x1ac52e gives 0x1ac52e ^ 0x1ac5e2 = 0xcc = 204.
            switch (StepController.stateKey((Object) state) ^ 0x1ac5e2) {
                case 204:
                    // When the invoked Integer is positive, break falls through to the shared
                    // assignment after the switch. Otherwise FlagSource.computeKey chooses between
                    // two other states.
                    if (((Integer) ReflectiveInvoker.invoke(44976, null, new Object[0])).intValue() <= 0) {
                        if (FlagSource.computeKey() <= 0) {
                            FlagSource.computeKey();
                            state = "\u06e6\u06e8\u06e8";
                            continue;
                        }
                        state = "\u06e2\u06e8\u06e4";
                        continue;
                    }
                    break;
                case 1065:
                    {
                        // Passes message to a call on a static PrintStream value; message stays
                        // null unless case 30396 has run first.
                        ReflectiveInvoker.invoke(99503,
                                (PrintStream) ReflectiveInvoker.staticValue(85662),
                                new Object[]{message});
                        // Both outcomes set a new state; StepController.computeKey is called only
                        // on the non-positive path.
                        if (ResultSource.resultCode() <= 0) {
                            StepController.computeKey();
                            state = "\u06e5\u06e6\u06e5";
                            continue;
                        }
                        state = "\u06e1\u06e0";
                        continue;
                    }
                case 1991:
                    this.owner = host;
                    state = "\u06e8\u06e6\u06e6";
                    continue;
                case 3146:
                    // The state changes only when FlagSource.computeKey() is positive; otherwise
                    // this same case runs again on the next pass.
                    this.context = context;
                    if (FlagSource.computeKey() > 0) {
                        state = "\u06e7\u06e0\u06e7";
                    }
                    continue;
                case 3206:
                    break;
                case 29433:
                    state = "\u06e6\u06e6\u06e5";
                    continue;
                case 30396:
                    // message is the result of a static call whose single argument is a static
                    // String value.
                    message = (String) ReflectiveInvoker.invoke(8736, null,
                            new Object[]{(String) ReflectiveInvoker.staticValue(95000)});
                    state = "\u06e6\u06e3\u06e8";
                    continue;
                case 1710589:
                    // The only exit from the constructor loop.
                    return;
                default:
                    continue;
            }
            // Reached only by break, from case 204's positive branch and from case 3206.
            state = "\u06e1\u06e0";
        }
    }

    /**
     * dialog and which are never read, so every press runs the same sequence whichever button was
     * used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = null;
            // Holds eleven boxed Integers, filled in pairs across several cases. Each slot is
            // turned into a key int by invoke(91574), so a slot must be filled before the case
            // that reads it.
            Object[] keys = null;
            int key1 = 0;
            short[] firstChars = null;
            int key8 = 0;
            short[] keyChars = null;
            int key2 = 0;
            int key6 = 0;
            short[] valueChars = null;
            String name = null;
            int key9 = 0;
            int key3 = 0;
            short[] lastChars = null;
            int key7 = 0;
            int key4 = 0;
            int key5 = 0;
            Intent chooser = null;
            Integer code = null;
            // Starting state; case 1734368 can set this same value again.
            String state = "\u06e2\u06e4\u06e6";
            while (true) {
                // onClick uses its own constant, 0x1aaac3, so the same state string selects
                // different cases here than in the constructor.
                switch (StepController.stateKey((Object) state) ^ 0x1aaac3) {
                    case 7:
                        // Reads slots 6 and 2, which case 3423 fills.
                        key6 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[6], new Object[0]);
                        key2 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[2], new Object[0]);
                        state = "\u06e6\u06df";
                        continue;
                    case 1063:
                        // Slot 10 is read by case 1734205 and slot 7 by case 4905.
                        keys[10] = new Integer(1172403);
                        keys[7] = new Integer(3936507);
                        // On the non-positive path the state is unchanged, so this case runs again
                        // and writes the same two slots again.
                        if (FlagSource.computeKey() <= 0) {
                            ValueSource.readValue();
                            continue;
                        }
                        state = "\u06e5\u06e1\u06e2";
                        continue;
                    case 1474:
                        {
                            // Passes code, which case 25504 sets, to a call on the static
                            // PrintStream value.
                            ReflectiveInvoker.invoke(89111,
                                    (PrintStream) ReflectiveInvoker.staticValue(85662),
                                    new Object[]{code});
                            state = "\u06e8\u06e0\u06e5";
                            continue;
                        }
                    case 1478:
                        {
                            // intValue & ~C | ~intValue & C is intValue ^ C; for example, intValue
                            // 0 gives 0x1d7294, and intValue 0x1d7294 gives 0.
                            int intValue = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[0], new Object[0]);
                            // Adds to intent, through invoke(97861), a string built by
                            // invoke(20406) from firstChars. The other arguments are 0, intValue
                            // XOR 0x1d7294, and key1 XOR 0x103086.
                            Intent updated = (Intent) ReflectiveInvoker.invoke(97861, intent,
                                    new Object[]{(String) ReflectiveInvoker.invoke(20406, null,
                                    new Object[]{firstChars, Integer.valueOf(0),
                                    Integer.valueOf(intValue & ~0x1d7294 | ~intValue & 0x1d7294),
                                    Integer.valueOf(~key1 & 0x103086 | ~0x103086 & key1)})});
                            if (CheckSource.checkState() <= 0) {
                                StepController.computeKey();
                                state = "\u06e5\u06e1\u06e2";
                                continue;
                            }
                            state = "\u06e2\u06e0\u06e4";
                            continue;
                        }
                    case 3423:
                        // Slots 6 and 2 are read later by case 7.
                        keys[6] = new Integer(4398996);
                        keys[2] = new Integer(2133984);
                        if (ValueSource.readValue() <= 0) {
                            ValueSource.readValue();
                            continue;
                        }
                        state = "\u06e7\u06e4\u06e6";
                        continue;
                    case 3453:
                        {
                            // Builds a string from lastChars; each of key4, key5 and key7 is XORed
                            // with its own constant before it is passed.
                            Intent updated = (Intent) ReflectiveInvoker.invoke(72105, intent,
                                    new Object[]{(String) ReflectiveInvoker.invoke(20406, null,
                                    new Object[]{lastChars, Integer.valueOf(~key4 & 0x2357fb | ~0x2357fb & key4),
                                    Integer.valueOf(~key5 & 0x2a8857 | ~0x2a8857 & key5),
                                    Integer.valueOf(~key7 & 0x3c1205 | ~0x3c1205 & key7)})});
                            // Static call given the filled intent and a null CharSequence; its
                            // result is the chooser that case 6204 passes on.
                            chooser = (Intent) ReflectiveInvoker.invoke(42565, null,
                                    new Object[]{intent, (CharSequence) null});
                            state = "\u06e2\u06e5\u06e2";
                            continue;
                        }
                    case 4161:
                        break;
                    case 4905:
                        // keyChars, firstChars, lastChars and valueChars all come from the same
                        // staticValue(96847); only the keys passed with each differ.
                        lastChars = (short[]) ReflectiveInvoker.staticValue(96847);
                        key7 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[7], new Object[0]);
                        // A non-positive result repeats this case without changing state.
                        if (ResultSource.resultCode() <= 0) {
                            continue;
                        }
                        state = "\u06e3\u06e3\u06df";
                        continue;
                    case 5893:
                        keys[4] = new Integer(2316025);
                        keys[5] = new Integer(2787421);
                        if (FlagSource.computeKey() <= 0) {
                            FlagSource.computeKey();
                            continue;
                        }
                        state = "\u06e7\u06e8";
                        continue;
                    case 5994:
                        key9 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[9], new Object[0]);
                        key3 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[3], new Object[0]);
                        state = "\u06e8\u06e6";
                        continue;
                    case 6183:
                        // keys starts null, so this allocation has to run before any case that
                        // reads or writes a slot. Otherwise the access throws
                        // NullPointerException, which the catch passes to rethrow.
                        keys = new Object[11];
                        keys[1] = new Integer(1061353);
                        if (ValueSource.readValue() <= 0) {
                            state = "\u06e1\u06e3\u06e3";
                            continue;
                        }
                        state = "\u06e7\u06df\u06e4";
                        continue;
                    case 6204:
                        {
                            // Gets a Context by reading a field of this through fieldValue(63414)
                            // and passes the chooser to a call on it.
                            ReflectiveInvoker.invoke(87329,
                                    (Context) ReflectiveInvoker.fieldValue(63414, this),
                                    new Object[]{chooser});
                            // A positive result breaks to the shared assignment after the switch.
                            // Otherwise CheckSource.checkState decides whether the state moves.
                            if (((Integer) ReflectiveInvoker.invoke(92641, null, new Object[0])).intValue() <= 0) {
                                if (CheckSource.checkState() > 0) {
                                    state = "\u06e8\u06e4\u06df";
                                }
                                continue;
                            }
                            break;
                        }
                    case 6309:
                        keyChars = (short[]) ReflectiveInvoker.staticValue(96847);
                        key8 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[8], new Object[0]);
                        if (ResultSource.resultCode() <= 0) {
                            continue;
                        }
                        state = "\u06e0\u06df\u06e3";
                        continue;
                    case 7356:
                        key4 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[4], new Object[0]);
                        key5 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[5], new Object[0]);
                        if (ResultSource.resultCode() <= 0) {
                            ResultSource.resultCode();
                            continue;
                        }
                        state = "\u06df\u06e5\u06e4";
                        continue;
                    case 25134:
                        // The only normal exit from onClick.
                        return;
                    case 25504:
                        // code is an Integer produced from a string, and that string is derived
                        // from a static String value.
                        code = (Integer) ReflectiveInvoker.invoke(95686, null,
                                new Object[]{(String) ReflectiveInvoker.invoke(1589, null,
                                new Object[]{(String) ReflectiveInvoker.staticValue(87287)})});
                        if (ResultSource.resultCode() <= 0) {
                            ValueSource.readValue();
                            continue;
                        }
                        state = "\u06e1\u06e3\u06e3";
                        continue;
                    case 26755:
                        firstChars = (short[]) ReflectiveInvoker.staticValue(96847);
                        key1 = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[1], new Object[0]);
                        if (ValueSource.readValue() <= 0) {
                            StepController.computeKey();
                            continue;
                        }
                        state = "\u06e1\u06e3\u06e7";
                        continue;
                    case 28522:
                        keys[9] = new Integer(955146);
                        keys[3] = new Integer(4409383);
                        if (ResultSource.resultCode() <= 0) {
                            FlagSource.computeKey();
                            continue;
                        }
                        state = "\u06e1\u06e2\u06e5";
                        continue;
                    case 28623:
                        keys[0] = new Integer(1929870);
                        keys[8] = new Integer(9015263);
                        // Both branches set the same next state; the comparison only decides
                        // whether ValueSource.readValue is also called.
                        if (StepController.computeKey() <= 0) {
                            ValueSource.readValue();
                            state = "\u06df\u06e4\u06e1";
                            continue;
                        }
                        state = "\u06df\u06e4\u06e1";
                        continue;
                    case 1734178:
                        state = "\u06e1\u06e1";
                        continue;
                    case 1734205:
                        {
                            int intValue = (Integer) ReflectiveInvoker.invoke(91574, (Integer) keys[10], new Object[0]);
                            // Adds the pair made of name and a value string built from valueChars
                            // through invoke(7566). The keys are key3, slot 10 and key9, each
                            // XORed with its own constant.
                            Intent updated = (Intent) ReflectiveInvoker.invoke(7566, intent,
                                    new Object[]{name,
                                    (String) ReflectiveInvoker.invoke(36928, null,
                                    new Object[]{valueChars, Integer.valueOf(~key3 & 0x434814 | ~0x434814 & key3),
                                    Integer.valueOf(intValue & ~0x11e37c | ~intValue & 0x11e37c),
                                    Integer.valueOf(~key9 & 0xe96c5 | ~0xe96c5 & key9)})});
                            state = "\u06e4\u06e0\u06e6";
                            continue;
                        }
                    case 1734266:
                        // name comes from keyChars with key6, key2 and key8 XORed with constants,
                        // so case 7 and case 6309 must run before this one.
                        name = (String) ReflectiveInvoker.invoke(36928, null,
                                new Object[]{keyChars, Integer.valueOf(~key6 & 0x431f8e | ~0x431f8e & key6),
                                Integer.valueOf(~key2 & 0x208ff9 | ~0x208ff9 & key2),
                                Integer.valueOf(~key8 & 0x898b41 | ~0x898b41 & key8)});
                        valueChars = (short[]) ReflectiveInvoker.staticValue(96847);
                        state = "\u06e5\u06e0\u06e4";
                        continue;
                    case 1734368:
                        if (CheckSource.checkState() <= 0) {
                            ResultSource.resultCode();
                            continue;
                        }
                        state = "\u06e2\u06e4\u06e6";
                        continue;
                    case 1734371:
                        intent = new Intent();
                        state = "\u06e6\u06e7\u06e1";
                        continue;
                    default:
                        continue;
                }
                // Reached only by break, from case 4161 and from case 6204's positive branch.
                state = "\u06e8\u06e0\u06e5";
            }
        } catch (Throwable thrown) {
            // Catches every Throwable, checked ones included, and hands it to rethrow. Because
            // rethrow never returns, the throw written here is never reached, but it lets the
            // catch block end in a throw statement.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the original throwable is thrown unchanged,
        // and onClick can let checked exceptions out without declaring them.
        throw (T) thrown;
    }
}
