package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import dralalio.launcher.AppTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogClickHandlerTest extends AppTest {
    @Test
    public void clickSharesTheDecodedTextThroughTheChooser() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogClickHandler(new official(), activity).onClick(null, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Field table = DialogClickHandler.class.getDeclaredField("encodedText");
        table.setAccessible(true);
        short[] encoded = (short[]) table.get(null);
        StringBuilder text = new StringBuilder();
        for (int i = 51; i < 258; i++) {
            text.append((char) (encoded[i] ^ 1487));
        }
        assertEquals(text.toString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
