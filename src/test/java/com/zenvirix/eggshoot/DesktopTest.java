/*
 * Starts the game at its menu with libGDX's headless backend and no Leaderboard, and checks the
 * name prompt, the ranking list and its error with retry. Game objects are only touched on the
 * game's thread: call posts work there and waits for it, until repeats a check every 20 ms, and
 * touches go straight to the input processor the screen took.
 */
package com.zenvirix.eggshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import hoststubs.HeadlessGpu;
import hoststubs.HeadlessInput;
import hoststubs.HeadlessWindow;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.thjsion.RankingData;
import rankingstub.RankingServer;

/**
 * The game as a platform other than Android starts it (libGDX's headless backend, no Leaderboard),
 * with the ranking server stand-in on a free local port.
 */
public class DesktopTest {
	HeadlessApplication app;
	MyGdxGame game;
	/**
	 * The screen installs its input processor here after its show animation; tests wait on
	 * processor and read the last text prompt from dialog and dialogTitle.
	 */
	HeadlessInput input = new HeadlessInput();
	RankingServer server;
	int port;
	/**
	 * A preferences directory unique to each run, so saved options never carry over; stop deletes
	 * it under user.home.
	 */
	String prefs = ".eggshoot-test-" + UUID.randomUUID();

	@Before
	public void start() throws Exception {
		// Binding port 0 picks a free port, released at once for the ranking server to take.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// F_GetServerUrl reads this property on each request, so the game posts to this test's
		// server.
		System.setProperty("eggshoot.ranking.url", "http://localhost:" + port + "/ranking");
		server = new RankingServer(port);
		// A null Leaderboard, which every caller checks for, and a 960x640 camera at scale 1.
		game = new MyGdxGame(MyOSType.DESKTOP, 960, 640, 1, 1, null);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = prefs;
		app = new HeadlessApplication(new ApplicationListener() {
			@Override
			public void create() {
				// Set before game.create so everything the game builds uses the headless GPU, the
				// test's input and the window.
				Gdx.gl = Gdx.gl20 = HeadlessGpu.create();
				Gdx.input = input;
				Gdx.graphics = new HeadlessWindow(Gdx.graphics);
				game.create();
			}

			@Override
			public void resize(int width, int height) {
				game.resize(width, height);
			}

			@Override
			public void render() {
				game.render();
			}

			@Override
			public void pause() {
				game.pause();
			}

			@Override
			public void resume() {
				game.resume();
			}

			@Override
			public void dispose() {
				game.dispose();
			}
		}, config);
		// The menu counts as ready once bplay shows and its screen has taken input, which is after
		// the show animation.
		until("the menu", () -> Actors.find(screen().mGroup, "bplay") != null && input.processor != null);
	}

	@After
	public void stop() throws Exception {
		app.exit();
		server.stop();
		Thread.sleep(100);
		File dir = new File(System.getProperty("user.home"), prefs);
		File[] files = dir.listFiles();
		for (File file : files == null ? new File[0] : files)
			file.delete();
		dir.delete();
	}

	MyScreen screen() {
		return (MyScreen) game.getScreen();
	}

	/**
	 * Runs on the game's thread and waits for the answer.
	 */
	<T> T call(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<>(work);
		Gdx.app.postRunnable(task);
		// Fails after ten seconds instead of hanging if the game thread never runs the task.
		return task.get(10, TimeUnit.SECONDS);
	}

	void until(String what, BooleanSupplier condition) throws Exception {
		// Each check runs on the game thread; up to 1000 tries 20 ms apart, about 20 seconds
		// before failing.
		for (int i = 0; !call(condition::getAsBoolean); i++) {
			assertTrue("timed out waiting for " + what, i < 1000);
			Thread.sleep(20);
		}
	}

	/**
	 * A touch at the centre of the actor showing the region, through the input processor the
	 * screen took; on the game's thread.
	 */
	void touch(String region) {
		Actor actor = Actors.find(screen().mGroup, region);
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Screen y runs down from the top and stage y up from the bottom, so y is flipped against
		// the camera's 640 height: stage y 100 becomes screen y 540.
		input.processor.touchDown((int) p.x, 640 - (int) p.y, 0, Input.Buttons.LEFT);
		input.processor.touchUp((int) p.x, 640 - (int) p.y, 0, Input.Buttons.LEFT);
	}

	/**
	 * Touches the region once the screen takes input, which is after its show animation.
	 */
	void tap(String region) throws Exception {
		until("the screen to take input", () -> input.processor != null);
		call(() -> {
			touch(region);
			return null;
		});
	}

	void answer(String name) throws Exception {
		// Clears the dialog first, so a new prompt opened by the answer shows up as a non-null
		// dialog.
		Input.TextInputListener dialog = input.dialog;
		input.dialog = null;
		call(() -> {
			if (name == null)
				dialog.canceled();
			else
				dialog.input(name);
			return null;
		});
	}

	/**
	 * Posts straight to the ranking server to seed entries other players would have sent.
	 */
	static void post(int port, String body) throws Exception {
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/ranking"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * The ranking's two columns: its tables that are not buttons.
	 */
	Array<Table> columns() {
		// Buttons are Tables too, so they are left out.
		Array<Table> columns = new Array<>();
		for (Actor table : Actors.all(screen().mGroup, Table.class))
			if (!(table instanceof Button))
				columns.add((Table) table);
		return columns;
	}

	Array<String> entries() {
		Array<String> texts = new Array<>();
		for (Table column : columns())
			for (Actor label : Actors.all(column, Label.class))
				texts.add(((Label) label).getText().toString());
		return texts;
	}

	@Test
	public void rankAsksForANameUntilOneIsGivenAndThenOpensTheRanking() throws Exception {
		assertNotNull(Actors.find(screen().mGroup, "bmoreapp"));
		tap("branking");
		assertEquals("Input your name", input.dialogTitle);
		// A blank name re-opens the prompt; cancelling leaves the ranking button touchable again.
		answer("  ");
		assertNotNull(input.dialog);
		answer(null);
		assertEquals(Touchable.enabled, call(() -> Actors.find(screen().mGroup, "branking").getTouchable()));
		tap("branking");
		answer("Ann");
		until("the ranking", () -> screen() instanceof ScreenRanking);
		// The accepted name is saved, so the next visit opens the ranking with no prompt.
		assertEquals("Ann", game.mGameOption.getUserName());

		tap("b_back");
		until("the menu", () -> screen() instanceof ScreenMenu && Actors.find(screen().mGroup, "branking") != null);
		tap("branking");
		until("the ranking", () -> screen() instanceof ScreenRanking && input.processor != null);
		assertNull(input.dialog);
		// A BACK key-up, left unhandled by the stage, reaches the game's listener and returns to
		// the menu.
		call(() -> input.processor.keyUp(Input.Keys.BACK));
		until("the menu", () -> screen() instanceof ScreenMenu);
	}

	@Test
	public void theRankingShowsThePlayerAndTheTopTenInTwoColumns() throws Exception {
		// Eleven players with totals 10 to 110; the local player's 100 + 50 = 150 ranks first.
		for (int i = 1; i <= 11; i++)
			post(port, "uuid=&name=Player" + i + "&bestlevel=1&totalscore=" + (i * 10));
		call(() -> {
			game.mGameOption.setUserName("Ann");
			game.mGameOption.setBestLevel(2);
			game.mGameOption.setLevelScore(1, 100);
			game.mGameOption.setLevelScore(2, 50);
			return null;
		});
		// The answer reaches the screen on the game's thread, so the spinner shows until a later frame.
		assertEquals("Total score(Ann) : 150", call(() -> {
			touch("branking");
			assertNotNull(Actors.find(screen().mGroup, "loading"));
			// Only the total line shows before the list arrives.
			assertEquals(1, Actors.all(screen().mGroup, Label.class).size);
			return ((Label) Actors.all(screen().mGroup, Label.class).first()).getText().toString();
		}));
		until("the list", () -> columns().size == 2);
		Array<String> texts = call(this::entries);
		// Ten entries of two labels each, rank with name then score; Player7's 70 comes sixth
		// after 150, 110, 100, 90 and 80, Player3's 30 tenth, so Player2 and Player1 are cut.
		assertEquals(20, texts.size);
		assertEquals("1. Ann", texts.get(0));
		assertEquals("150", texts.get(1));
		assertEquals("6. Player7", texts.get(10));
		assertEquals("10. Player3", texts.get(18));
		assertNull(call(() -> Actors.find(screen().mGroup, "loading")));
	}

	@Test
	public void withTheServerDownTheRankingOffersTryAgainWhichLoadsOnceItIsUp() throws Exception {
		// With the server stopped the request fails, and the ranking shows its error with a
		// try-again button.
		server.stop();
		call(() -> {
			game.mGameOption.setUserName("Ann");
			game.setScreen(new ScreenRanking(game));
			return null;
		});
		until("the error", () -> Actors.find(screen().mGroup, "button_tryagain") != null);
		assertTrue(call(() -> {
			for (Actor label : Actors.all(screen().mGroup, Label.class))
				if (((Label) label).getText().toString().equals("Can't load data. Try again please!"))
					return true;
			return false;
		}));
		// A new server on the same port lets the retry succeed.
		server = new RankingServer(port);
		tap("button_tryagain");
		until("the list", () -> columns().size == 2);
		assertEquals("1. Ann", call(this::entries).first());
		assertNull(call(() -> Actors.find(screen().mGroup, "button_tryagain")));

		ScreenRanking ranking = (ScreenRanking) screen();
		call(() -> {
			// An answer with no Ranking list also counts as an error, on the same screen.
			ranking.F_Loaded(new RankingData());
			return null;
		});
		until("the error", () -> Actors.find(screen().mGroup, "button_tryagain") != null);
		assertSame(ranking, screen());
	}
}
