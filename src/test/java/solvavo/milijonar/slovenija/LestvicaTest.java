package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LestvicaTest extends AppCase {
	@Test
	public void withNoServerTheLocalWeeklyTotalIsTheOneEntry() {
		new PodatkiHandler(app).getWritableDatabase().execSQL("INSERT INTO lestvica (ime, tocke, denar) VALUES ('Ana', 100, 300), ('Ana', 90, 4000)");
		Lestvica lestvica = Robolectric.buildActivity(Lestvica.class).setup().get();
		pass(0);
		LinearLayout seznam = lestvica.findViewById(R.id.seznam);
		assertEquals(1, seznam.getChildCount());
		assertEquals("Ana  4.300 €", ((TextView) seznam.getChildAt(0)).getText().toString());
	}
}
