/*
 * Robolectric tests of the Igra game screen. Each test builds Igra through igra(), which first
 * writes the sound and in-game window settings and opens the question database, so the test can
 * read the rows Igra marks. right and wrong find answer buttons from the pravilno fields. pass
 * from AppCase runs queued background work and moves the main looper's clock forward, which lets
 * the timed steps happen. The tests cover right and wrong answers, the fifty-fifty, audience and
 * phone jokers, quitting, and a full fifteen-level win.
 */
package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class IgraTest extends AppCase {
	/**
	 * Opened on the same application context as Igra, so queries here see the rows the game has
	 * updated.
	 */
	DatabaseHandler vprasanja;

	/**
	 * The files are written before the activity is built, so setup already sees the chosen
	 * settings.
	 */
	Igra igra(String zvok, String dialog) throws Exception {
		write("Zvok", zvok);
		write("Dialog", dialog);
		vprasanja = new DatabaseHandler(app);
		return Robolectric.buildActivity(Igra.class).setup().get();
	}

	static int right(Igra igra) {
		// The field holding "1" marks the correct letter. If none of a, b or c holds it, the
		// answer is d.
		return "1".equals(igra.pravilno_a) ? R.id.a : "1".equals(igra.pravilno_b) ? R.id.b : "1".equals(igra.pravilno_c) ? R.id.c : R.id.d;
	}

	static int wrong(Igra igra) {
		// Gives a wrong button: b when a is right, and a otherwise.
		return right(igra) == R.id.a ? R.id.b : R.id.a;
	}

	static int colour(View view) {
		// Returns 0 when the background is not a ColorDrawable, for example an image resource, so
		// a colour comparison against it fails.
		return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
	}

	String stopnja(Igra igra) {
		// Looks up the level of the question Igra is showing, by the id Igra holds.
		return query(vprasanja, "SELECT stopnja FROM vprasanja WHERE _id = ?", igra.id);
	}

	@Test
	public void aRightAnswerMarksTheLevelAndLoadsTheNextLevelsQuestionASecondLater() throws Exception {
		Igra igra = igra("1", "1");
		// With Dialog set to "1", a logo dialog and the intro sound come first.
		Dialog logo = ShadowDialog.getLatestDialog();
		assertTrue(logo.isShowing());
		assertEquals(R.raw.intro, shadowOf(igra.player).getSourceResId());
		// After one second the logo closes and the level list dialog replaces it.
		pass(1);
		Dialog seznam = ShadowDialog.getLatestDialog();
		assertFalse(logo.isShowing());
		assertTrue(seznam.isShowing());
		assertEquals(Color.parseColor("#003f84"), colour(seznam.findViewById(R.id.layout_1)));
		assertEquals("1", stopnja(igra));
		assertEquals("1", query(vprasanja, "SELECT used FROM vprasanja WHERE _id = ?", igra.id));
		assertEquals(igra.vprasanje, ((TextView) igra.findViewById(R.id.vprasanje_text)).getText().toString());

		// The height is saved so the test can show that clicking an answer changes the layout of
		// i1.
		int height = igra.i1.getLayoutParams().height;
		View answer = igra.findViewById(right(igra));
		answer.performClick();
		assertEquals(R.drawable.polje_green, drawable(answer));
		assertFalse(answer.isEnabled());
		assertNotEquals(height, igra.i1.getLayoutParams().height);
		assertEquals(R.raw.right1_4, shadowOf(igra.player).getSourceResId());
		// At 0.9 s the level is still 1. It only turns 2 at the full second, so the next question
		// loads one second after the click.
		pass(0.9);
		assertEquals("1", stopnja(igra));
		pass(0.1);
		assertEquals("2", stopnja(igra));
		assertEquals(2, igra.Stopnja);
		assertTrue(answer.isEnabled());
		seznam = ShadowDialog.getLatestDialog();
		assertEquals(Color.parseColor("#003f84"), colour(seznam.findViewById(R.id.layout_2)));
		assertEquals(View.VISIBLE, seznam.findViewById(R.id.bullet_1).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletTheListInsideTheScreenMarksTheLevel() throws Exception {
		// With Dialog set to "0" no dialog opens at all. Under the sw600dp qualifier the level
		// list sits inside the screen.
		Igra igra = igra("0", "0");
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Color.parseColor("#294a6e"), colour(igra.findViewById(R.id.layout_1)));
		assertEquals(View.INVISIBLE, igra.findViewById(R.id.bullet_1).getVisibility());
		igra.findViewById(right(igra)).performClick();
		pass(1);
		assertEquals(View.VISIBLE, igra.findViewById(R.id.bullet_1).getVisibility());
		// The passed level's row loses its colour and shows its bullet, and the highlight moves to
		// level 2.
		assertEquals(Color.TRANSPARENT, colour(igra.findViewById(R.id.layout_1)));
		assertEquals(Color.parseColor("#294a6e"), colour(igra.findViewById(R.id.layout_2)));
	}

	@Test
	public void aWrongAnswerShowsTheRightOneThenStoresTheLevelAndEndsTheGameThroughTheAd() throws Exception {
		Igra igra = igra("1", "0");
		// This sets the case where the ad has neither loaded nor failed, and the game's end then
		// follows two seconds after the wrong pick.
		igra.adError = false; // the ad has neither loaded nor failed yet
		View right = igra.findViewById(right(igra));
		igra.findViewById(wrong(igra)).performClick();
		assertEquals(R.drawable.polje_green, drawable(right));
		assertEquals(R.raw.wrong1_5, shadowOf(igra.player).getSourceResId());
		// Nothing has started at 1.9 s. At 2 s the level is stored, the game counter is raised and
		// Izguba opens.
		pass(1.9);
		assertNull(shadowOf(igra).getNextStartedActivity());
		pass(0.1);
		assertEquals("1", read("Stopnja"));
		assertEquals(1, app.getSharedPreferences("Data", 0).getInt("GameNum", 0));
		assertEquals("Izguba", started(shadowOf(igra).getNextStartedActivity()));
		assertTrue(igra.isFinishing());
	}

	@Test
	public void aWrongPickLocksAllFourAnswersWhicheverWasPicked() throws Exception {
		// The right letter changes with each question, so every pick gets a fresh game, and a pick
		// that happens to be right is skipped.
		for(int pick : new int[] {R.id.a, R.id.b, R.id.c, R.id.d}) {
			Igra igra = igra("0", "0");
			if(pick == right(igra))
				continue;
			igra.findViewById(pick).performClick();
			for(int answer : new int[] {R.id.a, R.id.b, R.id.c, R.id.d})
				assertFalse(igra.findViewById(answer).isEnabled());
		}
	}

	@Test
	public void fiftyFiftyBlanksAndDisablesTheTwoAnswersNotKept() throws Exception {
		Igra igra = igra("0", "0");
		String[] kept = {igra.polovicka_a, igra.polovicka_b, igra.polovicka_c, igra.polovicka_d};
		int[] text = {R.id.a_odgovor, R.id.b_odgovor, R.id.c_odgovor, R.id.d_odgovor};
		int[] button = {R.id.a, R.id.b, R.id.c, R.id.d};
		View pol = igra.findViewById(R.id.polovicka);
		pol.performClick();
		int blank = 0;
		for(int i = 0; i < 4; i++) {
			// A polovicka value of "0" marks an answer the joker removes. Its text must be blank
			// and its button disabled, and exactly two answers must be removed.
			boolean gone = kept[i].equals("0");
			blank += gone ? 1 : 0;
			assertEquals(gone, ((TextView) igra.findViewById(text[i])).length() == 0);
			assertEquals(!gone, igra.findViewById(button[i]).isEnabled());
		}
		assertEquals(2, blank);
		assertEquals(R.drawable.polovicka_no, drawable(pol));
		assertFalse(pol.isEnabled());
	}

	@Test
	public void theAudienceShowsThePollOfTheRightLetterAndClosesAfter19Seconds() throws Exception {
		Igra igra = igra("0", "0");
		// The right letter selects which poll page the audience table loads.
		String letter = right(igra) == R.id.a ? "a" : right(igra) == R.id.b ? "b" : right(igra) == R.id.c ? "c" : "d";
		igra.findViewById(R.id.glas_ljudstva).performClick();
		Dialog glas = ShadowDialog.getLatestDialog();
		WebView tabela = glas.findViewById(R.id.tabela);
		assertEquals("file:///android_asset/www/" + letter + ".html", shadowOf(tabela).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, tabela.getVisibility());
		// The table stays hidden while the progress shows. At 11 s they swap, and at 19 s in total
		// the dialog closes and the joker stays disabled.
		pass(11);
		assertEquals(View.VISIBLE, tabela.getVisibility());
		assertEquals(View.INVISIBLE, glas.findViewById(R.id.progress).getVisibility());
		assertTrue(glas.isShowing());
		pass(8);
		assertFalse(glas.isShowing());
		assertFalse(igra.findViewById(R.id.glas_ljudstva).isEnabled());
	}

	@Test
	public void phoneAFriendWritesTheCallLineByLineAndClosesAfter34Seconds() throws Exception {
		Igra igra = igra("0", "0");
		igra.findViewById(R.id.klic).performClick();
		Dialog klic = ShadowDialog.getLatestDialog();
		TextView besedilo = klic.findViewById(R.id.klic_text);
		assertEquals("file:///android_asset/www/klic.html", shadowOf((WebView) klic.findViewById(R.id.timer)).getLastLoadedUrl());
		// The friend's greeting appears after one second.
		pass(1);
		assertTrue(besedilo.getText().toString().endsWith(": Živjo!\n\n"));
		pass(20);
		String pogovor = besedilo.getText().toString();
		assertTrue(pogovor.contains("Jaz: Živjo, " + igra.vprasanje));
		// The friend names one of the four answers in one of two phrasings. (?s) lets the dots
		// match across the line breaks.
		assertTrue(pogovor.matches("(?s).*(Mislim da je|Prepričan sem da je) (" + igra.odgovor_a + "|" + igra.odgovor_b + "|" + igra.odgovor_c + "|" + igra.odgovor_d + ")\n.*"));
		// 1 + 20 + 12.9 = 33.9 s, so the dialog is still open. The next 0.1 s reaches 34 s and
		// closes it.
		pass(12.9);
		assertTrue(klic.isShowing());
		pass(0.1);
		assertFalse(klic.isShowing());
		assertFalse(igra.findViewById(R.id.klic).isEnabled());
	}

	@Test
	public void theFriendWhoNamesTheRightAnswerNamesDWhenDIsRight() throws Exception {
		vprasanja = new DatabaseHandler(app);
		// The SQL comparisons give pravilno 1 only for D and polovicka 1 for A and D, so D is
		// right in every question.
		vprasanja.getWritableDatabase().execSQL("UPDATE odgovori SET pravilno = (crka = 'D'), polovicka = (crka IN ('A', 'D'))");
		Igra igra = igra("0", "0");
		igra.findViewById(R.id.klic).performClick();
		TextView besedilo = ShadowDialog.getLatestDialog().findViewById(R.id.klic_text);
		// Calling onTick directly with sekunda forced to 11 repeats the friend's answering step 40
		// times without waiting. Across all those tries only D may be named.
		for(int i = 0; i < 40; i++) {
			igra.sekunda = 11;
			igra.gCountDownTimer.onTick(0);
		}
		String pogovor = besedilo.getText().toString();
		assertTrue(pogovor.contains("je " + igra.odgovor_d + "\n"));
		assertFalse(pogovor.contains("je " + igra.odgovor_b + "\n"));
		assertFalse(pogovor.contains("je " + igra.odgovor_c + "\n"));
	}

	@Test
	public void atTheTwentyFirstTickASureFriendCanSaySo() throws Exception {
		Igra igra = igra("0", "0");
		igra.findViewById(R.id.klic).performClick();
		TextView besedilo = ShadowDialog.getLatestDialog().findViewById(R.id.klic_text);
		for(int i = 0; i < 40; i++) {
			// With sekunda forced to 20 and stanje to "5", 40 ticks must produce both phrasings,
			// so the friend's wording varies from call to call.
			igra.sekunda = 20;
			igra.stanje = "5";
			igra.gCountDownTimer.onTick(0);
		}
		assertTrue(besedilo.getText().toString().contains("Sem prepričan."));
		assertTrue(besedilo.getText().toString().contains("Recimo."));
	}

	@Test
	public void quittingStoresTheLevelAndOpensTheLossScreen() throws Exception {
		Igra igra = igra("0", "0");
		// One right answer brings the game to level 2, so quitting must store "2".
		igra.findViewById(right(igra)).performClick();
		pass(1);
		igra.findViewById(R.id.izhod).performClick();
		assertEquals("2", read("Stopnja"));
		assertEquals("Izguba", started(shadowOf(igra).getNextStartedActivity()));
		assertTrue(igra.isFinishing());
	}

	@Test
	public void fifteenRightAnswersOpenOneWinScreenWithSoundOnOrOff() throws Exception {
		// A full fifteen-level game runs once with sound off and once with sound on.
		for(String zvok : new String[] {"0", "1"}) {
			Igra igra = igra(zvok, "0");
			for(int level = 1; level <= 15; level++) {
				assertEquals(String.valueOf(level), stopnja(igra));
				igra.findViewById(right(igra)).performClick();
				pass(1);
			}
			// Five more seconds pass, then the queue of started activities is drained, and it must
			// hold exactly one Zmaga.
			pass(5);
			int wins = 0;
			for(Intent next; (next = shadowOf(igra).getNextStartedActivity()) != null; )
				wins += started(next).equals("Zmaga") ? 1 : 0;
			assertEquals(1, wins);
		}
	}
}
