/*
 * Checks which broadcasts start ClipboardService. Each action is sent to this package, the main
 * looper is run so the receiver can handle it, and the next service start Robolectric recorded is
 * read. Boot completion and input-method change each yield a start, while screen-on yields null.
 */
package org.selberio.fontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent broadcast(String action) {
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
		// Broadcasts are delivered through the main looper, so without idling no start would be
		// recorded yet.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootAndInputMethodChangeStartTheServiceOtherActionsDoNot() {
		assertEquals(ClipboardService.class.getName(), broadcast(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
		assertEquals(ClipboardService.class.getName(), broadcast(Intent.ACTION_INPUT_METHOD_CHANGED).getComponent().getClassName());
		assertNull(broadcast(Intent.ACTION_SCREEN_ON));
	}
}
