/*
 * Exercises the canvas's private rule methods by reflection on hand-made deals: hand ranking,
 * settling a two-way showdown, moving the dealer, and whether each action is affordable. Each test
 * writes hands, ranks, seat states and chips straight into the canvas, calls the method, then
 * reads the fields it changed.
 */
package squeezer;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's rules, run on the MIDlet's own canvas. Card = suit * 13 + rank. */
public class HandRulesTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	/**
	 * Replaces the rows of the canvas's own hands array, so evaluateHands and settleRound see
	 * these cards.
	 */
	private static void deal(int[][] cards) throws Exception {
		int[][] hands = (int[][]) Phone.get("hands");
		for (int seat = 0; seat < 4; seat++)
			hands[seat] = cards[seat];
	}

	@Test
	public void handRanks() throws Exception {
		// Rank 12 is the ace: { 12, 13 + 7, 3 } counts as ace high, and 13 + 8 with 8 is a pair of
		// rank 8.
		deal(new int[][] { { 9, 13 + 5, 2 }, { 12, 13 + 7, 3 }, { 13 + 8, 8, 4 },
				{ 7, 13 + 6, 5 } });
		Phone.call("evaluateHands");
		// The array is fetched once and read again after the second evaluation, so the checks rely
		// on evaluateHands filling this same array.
		int[] ranks = Phone.array("handRanks");
		// high card, ace high, pair, straight
		assertEquals(1, ranks[0]);
		assertEquals(2, ranks[1]);
		assertEquals(3, ranks[2]);
		assertEquals(4, ranks[3]);

		deal(new int[][] { { 11, 6, 1 }, { 26 + 10, 26 + 9, 26 + 8 }, { 4, 13 + 4, 26 + 4 },
				{ 13, 12, 11 } });
		Phone.call("evaluateHands");
		// flush, straight flush, three of a kind; 13, 12, 11 run across suits: ace high
		assertEquals(5, ranks[0]);
		assertEquals(6, ranks[1]);
		assertEquals(7, ranks[2]);
		assertEquals(2, ranks[3]);
	}

	/** Settles the player's hand against seat 2's, with seats 3 and 4 folded. */
	private static long settle(int[] player, int playerRank, int[] seat2, int seat2Rank,
			int opener) throws Exception {
		// Seat 2 stays live (1) and seats 3 and 4 are folded (2); with chips 100 and pot 50, a win
		// pays the pot to make 150 and a loss leaves 100. playerWon starts at -1, so settleRound
		// must write a result.
		deal(new int[][] { player, seat2, { 0, 0, 0 }, { 0, 0, 0 } });
		int[] ranks = Phone.array("handRanks");
		ranks[0] = playerRank;
		ranks[1] = seat2Rank;
		int[] seatStatus = Phone.array("seatStatus");
		seatStatus[1] = 1;
		seatStatus[2] = 2;
		seatStatus[3] = 2;
		Phone.canvas.currentSeat = opener;
		Phone.set("playerWon", new Integer(-1));
		Phone.set("chips", new Long(100));
		Phone.set("pot", new Long(50));
		Phone.call("settleRound");
		assertEquals(Phone.number("playerWon") == 1 ? 150 : 100, Phone.number("chips"));
		return Phone.number("playerWon");
	}

	@Test
	public void settleRoundComparesRanksThenCardsAndTiesGoAgainstTheOpener() throws Exception {
		int[] low = { 9, 5, 2 };
		// The higher rank wins whatever the cards.
		assertEquals(1, settle(low, 3, low, 2, 1));
		assertEquals(0, settle(low, 2, low, 3, 1));
		// On equal ranks, cards compare high to low by rank alone: 10 beats 9; with 9 against 9,
		// the next card decides (5 beats 4); with 9 and 5 level, 3 beats 2.
		assertEquals(0, settle(low, 1, new int[] { 13 + 10, 5, 2 }, 1, 1));
		assertEquals(1, settle(low, 1, new int[] { 13 + 9, 4, 2 }, 1, 1));
		assertEquals(0, settle(low, 1, new int[] { 13 + 9, 5, 3 }, 1, 1));
		// A full tie: the player who opened loses, and wins when seat 2 opened.
		assertEquals(0, settle(low, 1, new int[] { 13 + 9, 13 + 5, 13 + 2 }, 1, 1));
		assertEquals(1, settle(low, 1, new int[] { 13 + 9, 13 + 5, 13 + 2 }, 1, 2));
		// A folded seat is not compared.
		Phone.array("seatStatus")[1] = 2;
		Phone.set("playerWon", new Integer(1));
		Phone.array("handRanks")[1] = 7;
		Phone.call("settleRound");
		assertEquals(1, Phone.number("playerWon"));
	}

	/** Ends a hand and returns the dealer seat of the next. */
	private static long nextDealer(int dealer, int lastSeat, int playerWon) throws Exception {
		Phone.set("chips", new Long(100));
		Phone.set("dealerSeat", new Integer(dealer));
		Phone.canvas.currentSeat = lastSeat;
		Phone.set("playerWon", new Integer(playerWon));
		Phone.call("startNextRound");
		// startNextRound must clear playerWon for the new hand.
		assertEquals(0, Phone.number("playerWon"));
		return Phone.number("dealerSeat");
	}

	@Test
	public void dealerMovesOnAfterAHandThePlayerDidNotWin() throws Exception {
		// When the player did not win, dealers 2, 4 and 1 move on to 3, 1 (wrapping) and 2; with
		// dealer and last seat both 3, it stays 3; after a player win, dealer 2 stays.
		assertEquals(3, nextDealer(2, 1, 0));
		assertEquals(1, nextDealer(4, 2, 0));
		assertEquals(2, nextDealer(1, 1, 0));
		assertEquals(3, nextDealer(3, 3, 0));
		assertEquals(2, nextDealer(2, 1, 1));
	}

	@Test
	public void canAffordChecksMinimumBetCurrentBetAndTwiceTheBet() throws Exception {
		// With a current bet of 30, action 1 needs the minimum of 10, action 2 needs 30 and action
		// 3 needs twice that, 60; each is tried one chip short and then with exactly enough.
		Phone.set("currentBet", new Long(30));
		Phone.set("chips", new Long(9));
		assertEquals(0, Phone.call("canAfford", 1));
		Phone.set("chips", new Long(10));
		assertEquals(1, Phone.call("canAfford", 1));
		assertEquals(0, Phone.call("canAfford", 2));
		Phone.set("chips", new Long(30));
		assertEquals(1, Phone.call("canAfford", 2));
		assertEquals(0, Phone.call("canAfford", 3));
		Phone.set("chips", new Long(60));
		assertEquals(1, Phone.call("canAfford", 3));
	}
}
