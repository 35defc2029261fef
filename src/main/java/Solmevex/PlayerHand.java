/*
 * Models one seat's hand in a trick-taking game dealt from one or two decks: the cards as an
 * ordered code array, a count table per rank and deck column, and the code that bids, leads,
 * follows, checks a human's selection and draws the hand. Cards enter through addCard and are put
 * in order by rebuild. Plays leave through moveToPlayed or commitPlay, which fill archive and
 * countTableCopy; finishPlay then copies archive into prevCards and clears those cells from
 * countTable. Trick state lives in the shared GameState: game.state holds the lead shape and the
 * current winner, and playedCards, seatMarks and bottomCards are read and written here. allocate
 * must run before the other methods because it creates the arrays.
 */
package Solmevex;

import java.io.IOException;

import app.GameConfig;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class PlayerHand {
	/**
	 * Codes in hand order from index 0; slots from cardCount on hold 255. Since 255 minus any code
	 * 0..107 is never 54, a pair test cards[k+1] - cards[k] == 54 is false on the slot after the
	 * last card, as long as the array is not full.
	 */
	public int[] cards; // 手中的牌
	protected int[] scratch;
	int[] counts;
	int[] tallies;

	public int anchorX;
	public int offsetX;
	public int anchorY;
	public int scrollStart; // 滚动起始索引
	public static final int SEAT_TYPE_A = 2;
	public static final int SEAT_TYPE_B = 4;
	public static final int SEAT_TYPE_C = 7;
	public static final int SEAT_TYPE_D = 1;
	public static final int SEAT_TYPE_E = 6;
	public static final int SEAT_TYPE_F = 5;
	public static final int SEAT_TYPE_G = 2;
	public static final int SEAT_TYPE_H = 3;

	public int originX; // 头像X
	public int originY; // 头像Y
	public int prevX;
	public int prevY;

	public String label; // 标签
	public int rankLimit;
	public int rankAnchor;

	/**
	 * Columns 1..4 are the first deck's suits 0..3 and columns 5..8 the second deck's, each 1 when
	 * held. Card 74 is rank 5, suit 0 of the second deck, so it sets countTable[5][5].
	 */
	protected int[][] countTable; // 手中每种牌的张数，[点数][0] 为该点数的总张数
	public int cardCount;
	/**
	 * Same layout as countTable, marking the cards being played or buried; finishPlay and
	 * removeMarked clear each marked cell from both tables.
	 */
	protected int[][] countTableCopy; // 本次打出的牌
	public static int instances = 0;

	protected int pendingMoves;

	public static final int flagSelected = 1;

	public int drawX;
	public int drawY;

	public int layoutMode; // 布局模式
	public int headIndex; // 头像索引

	public int turnSeat;
	public String title;

	public int leftX;
	public int leftY;

	public int seatIndex;

	public int handMode;

	public boolean[] selected; // 选中标志
	/**
	 * Read by layoutCards and drawAll to space and draw prevCards; finishPlay sets it from
	 * archivedCount and commitPending sets it to 0.
	 */
	public int pendingCount; // 上一次打出的张数

	public int[] prevCards; // 上一次打出的牌

	protected int lastCount;
	/**
	 * Cards moved into archive since the last finishPlay; commitPlay subtracts it from cardCount.
	 */
	protected int archivedCount; // 本次打出的张数

	/**
	 * Kept ordered by insertSorted, so the two copies of one card sit side by side.
	 */
	public int[] archive; // 本次打出的牌
	public int cursor; // 光标
	public static final int SEAT_TYPE_I = 3;
	private boolean flagged = false;
	public int startX;
	public int startY;

	public static final int SEAT_TYPE_NONE = 0;

	boolean active;

	public boolean[] selectedCopy;
	private GameState game;
	/**
	 * onAction drops FIRE presses that come within 500 ms of lastTime, the last accepted press.
	 */
	private long lastClick;
	private long lastTime;

	public static int defaultMode = 2;
	public static int leadMode = 3;

	/**
	 * Only links the seat to the shared game; the arrays are still null here, so allocate, which
	 * createAll calls, must follow before any card method.
	 */
	public PlayerHand(GameState globalData) {
		cursor = 0;
		scrollStart = 0;
		offsetX = 130;
		active = true;
		game = globalData;
		turnSeat = globalData.playerCount;
	}

	// 牌的编码：0..53 为第一副，54..107 为第二副；点数 = 编码 / 4，花色 = 编码 % 4
	public void addCard(int card) {
		// Sets the card's cell, recounts the rank's total over the deck columns, then sums all
		// rank totals to get the hand size and writes the card at the end; rebuild puts it in
		// order later. Card 61: base 7, rank 1, column 7 % 4 + 1 + 4 = 8. A code already held sets
		// a cell that is already 1, so the size stays and the last card slot is overwritten. 255
		// changes nothing.
		int sum1 = 0;
		try {
			int base = card % 54;
			if (card == 255) {
				return;
			}
			countTable[base / 4][base % 4 + ((card >= 54) ? 1 : 0) * 4 + 1] = 1;
			// Only the 4 * deckCount columns in use are summed, so a one-deck table of five
			// columns is never read past its end.
			for (int k = 1; k < 4 * game.deckCount + 1; k++) {
				sum1 += countTable[base / 4][k];
			}
			countTable[base / 4][0] = sum1;
			int sum2 = 0;
			for (int k = 0; k < 14; k++) {
				sum2 += countTable[k][0];
			}
			cards[sum2 - 1] = card;
			cardCount = sum2;
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Places prevCards for this seat's layout: modes 1 and 3 center the spread of pendingCount
	 * cards, mode 2 right-aligns it inside rightMargin, and mode 0 keeps drawX. With screenWidth
	 * 240, cardSpacing 12, panelWidth 40 and three cards, mode 1 gives (240 - (24 + 40)) / 2 = 88.
	 */
	public void layoutCards() {
		int i = pendingCount - 1;
		if (i < 0)
			i = 0;
		if (layoutMode == 1 || layoutMode == 3) {
			drawX = (GameConfig.screenWidth
					- (GameConfig.cardSpacing * i + GameConfig.panelWidth)) / 2;
		} else if (layoutMode == 2) {
			drawX = ((GameConfig.screenWidth - (GameConfig.cardSpacing * i + GameConfig.panelWidth))
					- GameConfig.rightMargin);
		}
	}

	/**
	 * Used after an accepted play: the hand has shrunk, so the cursor is pulled back onto the last
	 * card before the selection is cleared.
	 */
	public void resetSelection() {
		if (cursor >= cardCount - 1)
			cursor = cardCount - 1;

		for (int j = 0; j < selected.length; j++)
			selected[j] = false;
	}

	/**
	 * handMode 0 is a computer seat: with trickIndex 0 it leads, otherwise it follows, and then
	 * trickIndex advances. Any other seat clears its selection, hands the turn to seat index
	 * playerCount - 1, sets phase 1 and returns 99 instead of 0.
	 */
	public int playSelected(int i) {
		if (handMode == 0) {
			if (i == 0) {
				chooseLead(true);
				game.trickIndex++;
			} else {
				chooseFollow(true);
				game.trickIndex++;
			}
			return 0;
		}
		for (int j = 0; j < selected.length; j++) {
			selected[j] = false;
		}

		scrollStart = 0;

		game.beginPlayerTurn(game.playerCount - 1);
		game.phase = 1;

		return 99;
	}

	/**
	 * Checks a human selection against the trick and commits it when legal. result[0] is 1 when
	 * accepted, 0 when refused, and 2 when the card count differs from the lead. In game.state,
	 * leadShape is 1 for a single, 2 a pair, 3 a run of pairs and 4 a mix, and leadCount is the
	 * number of cards led. leadSuit is the led suit, and moveCount, winnerSuit and winnerSeat are
	 * the rank, suit and seat now winning.
	 */
	public int[] checkPlay(int[] played) {
		int count = 0;
		// 33 slots of 255, so a read of sorted[count] just past the played cards sees 255 and any
		// pair test there is false.
		int[] sorted = new int[33];
		for (int k = 0; k < 33; k++) {
			sorted[k] = 255;
		}
		int[] result = new int[3];
		// Marks the played cards in countTableCopy; the finishPlay that commitPlay calls later
		// clears these same cells from countTable.
		for (int r = 0; r < 14; r++) {
			for (int c = 0; c < game.deckCount * 4 + 1; c++) {
				countTableCopy[r][c] = 0;
			}
		}
		int total = 0;
		for (int k = 0; k < played.length; k++) {
			int row = played[k] % 54 / 4;
			int col = played[k] % 54 % 4 + 1;
			int deck = played[k] >= 54 ? 1 : 0;
			countTableCopy[row][col + deck * 4] = 1;
			countTableCopy[row][0]++;
			total++;
			count++;
		}
		int filled = 0;
		// Each marked cell copies the next played card, so the copies number the distinct codes; a
		// code listed twice in played marks one cell and is copied once. sortCards then puts them
		// in hand order, with the two copies of a card side by side.
		try {
			for (int r = 0; r < 14; r++) {
				for (int c = 1; c < 9; c++) {
					if (countTableCopy[r][c] == 1) {
						sorted[filled] = played[filled];
						filled++;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		sortCards(sorted);
		// trickIndex 0 means this seat leads, and the accepted shape sets leadShape, leadCount,
		// leadSuit and the winner to this seat.
		if (game.trickIndex == 0) {
			// A single is always accepted.
			if (count == 1) {
				game.state.moveCount = rankOf(sorted[0]);
				game.state.winnerSeat = seatIndex;
				game.state.leadCount = 1;
				game.state.leadShape = 1;
				game.state.leadSuit = effectiveSuit(sorted[0]);
				game.state.winnerSuit = suitOf(sorted[0]);
				commitPlay(played);
				result[0] = 1;
				return result;
			}
			// Two cards are accepted only as both copies of one card; two different cards fall
			// through to the mixed test below.
			if (count == 2) {
				if (sorted[1] - sorted[0] == 54) {
					game.state.moveCount = rankOf(sorted[0]);
					game.state.winnerSeat = seatIndex;
					game.state.leadCount = 2;
					game.state.leadShape = 2;
					game.state.leadSuit = effectiveSuit(sorted[0]);
					game.state.winnerSuit = suitOf(sorted[0]);
					commitPlay(played);
					result[0] = 1;
					return result;
				}
			} else if (count % 2 == 0) {
				// An even count of four or more is a run of pairs when every card is in one
				// effective suit, the first two form a pair and runFrom finds count / 2 linked
				// pairs. With rankShown 12, cards 20, 74, 24, 78 are pairs of rank 5 and 6 in suit
				// 0, runFrom returns 2 and the lead is shape 3.
				int suit = effectiveSuit(sorted[0]);
				int k;
				for (k = 0; k < count && suit == effectiveSuit(sorted[k]); k++) {
				}
				if (k == count && (sorted[1] - sorted[0] == 54 && runFrom(0, sorted, count) == count / 2)) {
					game.state.moveCount = rankOf(sorted[0]);
					game.state.winnerSeat = seatIndex;
					game.state.leadCount = count;
					game.state.leadShape = 3;
					game.state.leadSuit = effectiveSuit(sorted[0]);
					game.state.winnerSuit = suitOf(sorted[0]);
					commitPlay(played);
					result[0] = 1;
					return result;
				}
			}
			// A mixed lead must be all one effective suit. Each unit in it, a single or a run of
			// pairs, is offered to game.canOthersBeat or canOthersBeatRun, and the first unit
			// another seat can beat stops the scan, so the lead is refused.
			int leadSuit = effectiveSuit(sorted[0]);
			int same;
			for (same = 0; same < count && effectiveSuit(sorted[same]) == leadSuit; same++) {
			}
			if (same == count) {
				int[] runs = new int[5];
				int next = 1;
				for (int r = 0; r < 5; r++) {
					runs[r] = 0;
				}
				int pos;
				for (pos = 0; pos < count; pos++) {
					// At pos = count - 1 the read of sorted[count] sees 255, so the last card is
					// judged as a single.
					if (sorted[pos + 1] - sorted[pos] == 54) {
						int len = runFrom(pos, sorted, count);
						if (game.canOthersBeatRun(rankOf(sorted[pos]), leadSuit, len, seatIndex - 1) == 1) {
							break;
						}
						// Skips the len pairs just checked; the loop's own increment supplies the
						// last step.
						pos = pos + len * 2 - 1;
						if (len == 1) {
							runs[0]++;
						} else {
							runs[next] = len;
							next++;
						}
					} else if (game.canOthersBeat(rankOf(sorted[pos]), leadSuit, seatIndex - 1) == 1) {
						break;
					}
				}
				// runs[0] counts lone pairs and runs[1..4] hold the lengths of longer runs, so
				// slots[0] gets the single cards, slots[1] the lone pair cards and slots[2..5] the
				// run cards. Seven cards as a two-pair run, a lone pair and a single give slots[2]
				// = 4, slots[1] = 2 and slots[0] = 7 - (1 + 2) * 2 = 1.
				if (pos == count) {
					// The last card in hand order, the highest, is recorded as the winning card.
					game.state.moveCount = rankOf(sorted[pos - 1]);
					game.state.leadSuit = effectiveSuit(sorted[pos - 1]);
					game.state.winnerSuit = suitOf(sorted[pos - 1]);
					game.state.slots[2] = runs[1] * 2;
					game.state.slots[3] = runs[2] * 2;
					game.state.slots[4] = runs[3] * 2;
					game.state.slots[5] = runs[4] * 2;
					game.state.slots[1] = runs[0] * 2;
					game.state.slots[0] = count - (runs[0] + runs[1] + runs[2] + runs[3] + runs[4]) * 2;
					game.state.leadCount = count;
					game.state.winnerSeat = seatIndex;
					game.state.leadShape = 4;
					commitPlay(played);
					result[0] = 1;
					return result;
				}
			}
		} else {
			// Following: a play whose card count differs from the lead is answered with 2 before
			// any shape check.
			if (count != game.state.leadCount) {
				result[0] = 2;
				return result;
			}
			// A single lead is judged and scored by checkTurn.
			if (game.state.leadShape == 1) {
				int turn = checkTurn(sorted[0]);
				if (turn == 1) {
					commitPlay(played);
				}
				result[0] = turn;
				return result;
			}
			if (game.state.leadShape != 2) {
				// Run-of-pairs lead in a plain suit.
				if (game.state.leadShape == 3) {
					if (game.state.leadSuit != game.trumpSuit) {
						// maxRun reads countTable, which still holds the played cards. When the
						// hand holds a run as long as the lead, the play must be such a run:
						// led-suit pairs whose ranks rise by one, or by two across rankShown. With
						// rankShown 7, a pair of 6 then a pair of 8 counts as linked.
						if (maxRun(game.state.leadSuit) >= count / 2) {
							int pos = 0;
							if (sorted[1] - sorted[0] == 54 && effectiveSuit(sorted[0]) == game.state.leadSuit) {
								for (pos = 2; pos < count && (sorted[pos + 1] - sorted[pos] == 54
										&& effectiveSuit(sorted[pos]) == game.state.leadSuit
										&& (rankOf(sorted[pos - 2]) + 1 == game.rankShown
												? rankOf(sorted[pos]) == game.rankShown + 1
												: rankOf(sorted[pos]) == rankOf(sorted[pos - 2]) + 1)); pos++, pos++) {
								}
							}
							if (pos == count) {
								// The win only moves to this seat when its lowest pair outranks a
								// winner that is not rank 13, not rankShown and not trump;
								// otherwise the follow is accepted without winning.
								if (rankOf(sorted[0]) > game.state.moveCount && game.state.moveCount != 13
										&& game.state.moveCount != game.rankShown && game.state.winnerSuit != game.trumpSuit) {
									game.state.moveCount = rankOf(sorted[0]);
									game.state.winnerSeat = seatIndex;
									game.state.winnerSuit = suitOf(sorted[0]);
								}
								commitPlay(played);
								result[0] = 1;
								return result;
							}
							result[0] = 0;
							return result;
						}
						// Without a long enough run, the led-suit pairs played must be count / 2
						// or equal countTriples, the led-suit ranks held in both copies.
						int pairs = 0;
						for (int k = 0; k < count; k++) {
							if (sorted[k + 1] - sorted[k] == 54 && effectiveSuit(sorted[k]) == game.state.leadSuit) {
								pairs++;
							}
						}
						if (pairs != count / 2 && pairs != countTriples(game.state.leadSuit)) {
							result[0] = 0;
							return result;
						}
						if (pairs == count / 2) {
							commitPlay(played);
							result[0] = 1;
							return result;
						}
						// Then the led-suit cards played must fill the whole play or equal
						// countSingles, every led-suit card held.
						int inSuit = 0;
						for (int k = 0; k < count; k++) {
							if (effectiveSuit(sorted[k]) == game.state.leadSuit) {
								inSuit++;
							}
						}
						if (inSuit != count && inSuit != countSingles(game.state.leadSuit)) {
							result[0] = 0;
							return result;
						}
						if (inSuit == 0) {
							int k;
							for (k = 0; k < count - 1 && (sorted[k + 1] - sorted[k] == 54
									&& effectiveSuit(sorted[k]) == game.trumpSuit); k++, k++) {
							}
							if (k == count - 1) {
								game.state.moveCount = rankOf(sorted[0]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(sorted[0]);
							}
						}
						commitPlay(played);
						result[0] = 1;
						return result;
					}
					// Trump run lead with a long enough trump run held: the play must be count / 2
					// trump pairs, checked two cards at a time.
					if (maxRun(game.state.leadSuit) >= count / 2) {
						int pairs = 0;
						for (int k = 0; k < count - 1 && (sorted[k + 1] - sorted[k] == 54
								&& effectiveSuit(sorted[k]) == game.trumpSuit); k++, k++) {
							pairs++;
						}
						if (pairs == count / 2) {
							// The first rule moves the win to a higher rank, rank 13 or rankShown
							// while the winner is none of those; the second lets rank 13 take over
							// a rankShown winner.
							if ((rankOf(sorted[0]) > game.state.moveCount || rankOf(sorted[0]) == 13
									|| rankOf(sorted[0]) == game.rankShown) && game.state.moveCount != 13
									&& game.state.moveCount != game.rankShown) {
								game.state.moveCount = rankOf(sorted[0]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(sorted[0]);
							}
							if (game.state.moveCount == game.rankShown && rankOf(sorted[0]) == 13) {
								game.state.moveCount = rankOf(sorted[0]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(sorted[0]);
							}
							commitPlay(played);
							result[0] = 1;
							return result;
						}
						result[0] = 0;
						return result;
					}
					// Short of a trump run, the pairs in the play are counted with each pair's
					// second card skipped.
					int pairs = 0;
					for (int k = 0; k < count - 1; k++) {
						if (sorted[k + 1] - sorted[k] == 54 && effectiveSuit(sorted[k]) == game.state.leadSuit) {
							k++;
							pairs++;
						}
					}
					if (pairs == count / 2) {
						commitPlay(played);
						result[0] = 1;
						return result;
					}
					// When the play holds as many pairs as countTriples finds, the non-trump cards
					// in it must number 0 or exactly the cards left after all held trump.
					if (pairs == countTriples(game.state.leadSuit)) {
						int offSuit = 0;
						for (int k = 0; k < count; k++) {
							if (effectiveSuit(effectiveSuit(sorted[k])) != game.state.leadSuit) {
								offSuit++;
							}
						}
						if (offSuit != 0 && offSuit != count - countSingles(game.state.leadSuit)) {
							result[0] = 0;
							return result;
						}
						// Playing any non-trump card on a trump lead clears this seat's column 4
						// mark in seatMarks; chooseLead reads that column of the partner before
						// feeding it a void suit or a low trump.
						if (offSuit != 0) {
							game.seatMarks[seatIndex - 1][4] = 0;
						}
						commitPlay(played);
						result[0] = 1;
						return result;
					}
					result[0] = 0;
					return result;
				}
				// Mixed lead: held reaches cardCount only when no card in the hand, played cards
				// included, is in the led suit.
				int held;
				for (held = 0; held < cardCount && cards[held] != 255
						&& effectiveSuit(cards[held]) != game.state.leadSuit; held++) {
				}
				if (held < cardCount && cards[held] != 255) {
					int playedPairs = 0;
					for (int k = 0; k < count - 1; k++) {
						if (sorted[k + 1] - sorted[k] == 54 && effectiveSuit(sorted[k]) == game.state.leadSuit) {
							playedPairs++;
						}
					}
					int heldPairs = 0;
					for (int k = 0; k < cardCount - 1 && cards[k] != 255; k++) {
						if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.state.leadSuit
								&& rankOf(cards[k]) != game.rankShown) {
							heldPairs++;
						}
					}
					// A seat holding the led suit must play every held pair of it, rankShown pairs
					// aside, or at least the lead's pair count from slots 1 and 2; and then either
					// every held led-suit card or a play made wholly of the led suit.
					if (playedPairs == heldPairs
							|| playedPairs >= (game.state.slots[1] + game.state.slots[2]) / 2) {
						int playedInSuit = 0;
						for (int k = 0; k < count; k++) {
							if (effectiveSuit(sorted[k]) == game.state.leadSuit) {
								playedInSuit++;
							}
						}
						int heldInSuit = 0;
						for (int k = 0; k < cardCount && cards[k] != 255; k++) {
							if (effectiveSuit(cards[k]) == game.state.leadSuit) {
								heldInSuit++;
							}
						}
						if (playedInSuit == heldInSuit || playedInSuit == game.state.leadCount) {
							commitPlay(played);
							result[0] = 1;
							return result;
						}
					}
					result[0] = 0;
					return result;
				}
				// Void in the led suit: only an all-trump play can win. With pairs in the lead it
				// must hold at least as many trump pairs, and the highest trump pair, found
				// scanning down from count - 2, is compared; with singles only, the last and
				// highest card is.
				int trumps;
				for (trumps = 0; trumps < count && effectiveSuit(sorted[trumps]) == game.trumpSuit; trumps++) {
				}
				if (trumps == count) {
					int trumpPairs = 0;
					for (int k = 0; k < count - 1; k++) {
						if (sorted[k + 1] - sorted[k] == 54 && effectiveSuit(sorted[k]) == game.trumpSuit) {
							trumpPairs++;
						}
					}
					if (trumpPairs >= (game.state.slots[1] + game.state.slots[2]) / 2) {
						if ((game.state.slots[1] + game.state.slots[2]) / 2 > 0) {
							int k;
							for (k = count - 2; k > 0
									&& (sorted[k + 1] - sorted[k] != 54 || effectiveSuit(sorted[k]) != game.trumpSuit); k--) {
							}
							int rank = rankOf(sorted[k]);
							int suit = suitOf(sorted[k]);
							// The win moves when the current winner is neither trump nor rank 13
							// nor rankShown, or when beats ranks the new card above it.
							if (game.state.winnerSuit != game.trumpSuit && game.state.moveCount != 13
									&& game.state.moveCount != game.rankShown
									|| beats(rankOf(sorted[k]), suitOf(sorted[k])) == 1) {
								game.state.winnerSuit = suit;
								game.state.moveCount = rank;
								game.state.winnerSeat = seatIndex;
							}
						} else if (game.state.winnerSuit != game.trumpSuit && game.state.moveCount != 13
								&& game.state.moveCount != game.rankShown
								|| beats(rankOf(sorted[count - 1]), suitOf(sorted[count - 1])) == 1) {
							game.state.winnerSuit = suitOf(sorted[count - 1]);
							game.state.moveCount = rankOf(sorted[count - 1]);
							game.state.winnerSeat = seatIndex;
						}
					}
				}
				// Any other play by a void seat is accepted without taking the trick.
				commitPlay(played);
				result[0] = 1;
				return result;
			}
			// Pair lead in a plain suit: a led-suit pair is always accepted and wins only over a
			// lower plain winner.
			if (game.state.leadSuit != game.trumpSuit) {
				if (effectiveSuit(sorted[0]) == game.state.leadSuit && sorted[1] - sorted[0] == 54) {
					if (rankOf(sorted[0]) > game.state.moveCount && game.state.moveCount != 13
							&& game.state.moveCount != game.rankShown && game.state.winnerSuit != game.trumpSuit) {
						game.state.winnerSeat = seatIndex;
						game.state.moveCount = rankOf(sorted[0]);
						game.state.winnerSuit = suitOf(sorted[0]);
					}
					commitPlay(played);
					result[0] = 1;
					return result;
				}
				// Holding no led-suit pair, the seat's mark at column leadSuit + 4 is cleared and
				// any two led-suit cards are accepted.
				if (countTriples(game.state.leadSuit) == 0) {
					game.seatMarks[seatIndex - 1][game.state.leadSuit + 4] = 0;
					if (effectiveSuit(sorted[0]) == game.state.leadSuit
							&& effectiveSuit(sorted[1]) == game.state.leadSuit) {
						commitPlay(played);
						result[0] = 1;
						return result;
					}
					// With at most one led-suit card held, its suit mark is cleared too. Two
					// off-suit cards are allowed only when none is held, and they win only as a
					// trump pair that beats the winner by the tier rules; one led-suit card with
					// any other is accepted.
					if (countSingles(game.state.leadSuit) <= 1) {
						game.seatMarks[seatIndex - 1][game.state.leadSuit] = 0;
						if (effectiveSuit(sorted[0]) != game.state.leadSuit
								&& effectiveSuit(sorted[1]) != game.state.leadSuit) {
							if (countSingles(game.state.leadSuit) == 0) {
								if (sorted[1] - sorted[0] == 54) {
									if (game.state.moveCount == 13) {
										if (rankOf(sorted[0]) == 13 && suitOf(sorted[0]) == 1 && game.state.winnerSuit == 0) {
											game.state.winnerSeat = seatIndex;
											game.state.winnerSuit = suitOf(sorted[0]);
											game.state.moveCount = rankOf(sorted[0]);
										}
									} else if (game.state.moveCount == game.rankShown) {
										if (rankOf(sorted[0]) == 13 || rankOf(sorted[0]) == game.rankShown
												&& suitOf(sorted[0]) == game.trumpSuit) {
											game.state.winnerSeat = seatIndex;
											game.state.winnerSuit = suitOf(sorted[0]);
											game.state.moveCount = rankOf(sorted[0]);
										}
									} else if (game.state.winnerSuit == game.trumpSuit
											&& effectiveSuit(sorted[0]) == game.trumpSuit) {
										if (rankOf(sorted[0]) > game.state.moveCount
												|| rankOf(sorted[0]) == game.rankShown) {
											game.state.winnerSeat = seatIndex;
											game.state.winnerSuit = suitOf(sorted[0]);
											game.state.moveCount = rankOf(sorted[0]);
										}
									} else if (effectiveSuit(sorted[0]) == game.trumpSuit) {
										game.state.winnerSeat = seatIndex;
										game.state.winnerSuit = suitOf(sorted[0]);
										game.state.moveCount = rankOf(sorted[0]);
									}
								}
								commitPlay(played);
								result[0] = 1;
								return result;
							}
							result[0] = 0;
							return result;
						}
						commitPlay(played);
						result[0] = 1;
						return result;
					}
					// Two or more led-suit cards are held but not both were played: refused.
					result[0] = 0;
					return result;
				}
				// A led-suit pair is held but was not played: refused.
				result[0] = 0;
				return result;
			}
			// Trump pair lead: the same checks with trump as the led suit; a trump pair is
			// accepted and may win by the tier rules.
			if (game.state.leadSuit == game.trumpSuit) {
				if (sorted[1] - sorted[0] == 54 && effectiveSuit(sorted[0]) == game.trumpSuit) {
					if (game.state.moveCount == 13) {
						if (rankOf(sorted[0]) == 13 && suitOf(sorted[0]) == 2 && game.state.winnerSuit == 1) {
							game.state.winnerSeat = seatIndex;
							game.state.winnerSuit = suitOf(sorted[0]);
							game.state.moveCount = rankOf(sorted[0]);
						}
					} else if (game.state.moveCount == game.rankShown) {
						if (rankOf(sorted[0]) == 13 || rankOf(sorted[0]) == game.rankShown
								&& suitOf(sorted[0]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit) {
							game.state.winnerSeat = seatIndex;
							game.state.winnerSuit = suitOf(sorted[0]);
							game.state.moveCount = rankOf(sorted[0]);
						}
					} else if (game.state.winnerSuit == game.trumpSuit
							&& (rankOf(sorted[0]) > game.state.moveCount && suitOf(sorted[0]) == game.trumpSuit
									|| rankOf(sorted[0]) == game.rankShown || rankOf(sorted[0]) == 13)) {
						game.state.winnerSeat = seatIndex;
						game.state.winnerSuit = suitOf(sorted[0]);
						game.state.moveCount = rankOf(sorted[0]);
					}
					commitPlay(played);
					result[0] = 1;
					return result;
				}
				if (countTriples(game.state.leadSuit) == 0) {
					if (effectiveSuit(sorted[0]) == game.state.leadSuit
							&& effectiveSuit(sorted[1]) == game.state.leadSuit) {
						commitPlay(played);
						result[0] = 1;
						return result;
					}
					if (countSingles(game.state.leadSuit) <= 1) {
						if (effectiveSuit(sorted[0]) != game.state.leadSuit
								&& effectiveSuit(sorted[1]) != game.state.leadSuit) {
							// Exactly one trump card is held, yet neither played card is trump:
							// refused.
							if (countSingles(game.state.leadSuit) == 1) {
								result[0] = 0;
								return result;
							}
							commitPlay(played);
							result[0] = 1;
							return result;
						}
						commitPlay(played);
						result[0] = 1;
						return result;
					}
					result[0] = 0;
					return result;
				}
				result[0] = 0;
				return result;
			}
		}
		result[0] = 0;
		return result;
	}

	/**
	 * Empties the hand, then re-places the last-play spread, which with pendingCount now 0 is laid
	 * out as for one card.
	 */
	public void refresh() {
		reset();
		layoutCards();
	}

	public void reset() {
		// Both count tables are cleared only over the columns in use, 4 * deckCount + 1.
		for (int i = 0; i < 14; i++) {
			for (int j = 0; j < game.deckCount * 4 + 1; j++) {
				countTable[i][j] = 0;
				countTableCopy[i][j] = 0;
			}

		}

		pendingCount = 0;
		pendingMoves = 0;
		archivedCount = 0;
		cardCount = 0;

		for (int i = 0; i < cards.length; i++)
			cards[i] = 255;

		for (int j = 0; j < archive.length; j++)
			archive[j] = 255;

		for (int k = 0; k < prevCards.length; k++)
			prevCards[k] = 255;

	}

	public void clearSelectionState() {

		for (int i = 0; i < selected.length; i++)
			selected[i] = false;

		scrollStart = 0;
	}

	/**
	 * Keeps the size of the shown play in lastCount and hides it; drawAll draws nothing while
	 * pendingCount is 0.
	 */
	public void commitPending() {
		if (pendingCount <= 0)
			return;

		lastCount = pendingCount;
		pendingCount = 0;
	}

	public void commitIfPending() {
		// pendingCount - 1 >= 0 is the same test as commitPending's own pendingCount > 0.
		if (pendingCount - 1 >= 0) {
			commitPending();
		}
	}

	/**
	 * Computer bidding. Suits 0..4 are tried in order, and the first bid that canBid would allow
	 * and shouldTrump approves is taken. One rankShown card bids at level 1, a pair of them at
	 * level 2, and suitCount 2 for 4 at level 3. A human seat does nothing.
	 */
	public void tryAutoBid() {
		if (handMode == 0) {
			for (int i = 0; i < 5; i++) {
				int j = suitCount(i);
				if (j >= 1 && i != 4 && game.bidLevel <= 0
						&& game.bidder != seatIndex
						&& shouldTrump(i) == 1) {
					game.trumpSuit = i;
					game.bidder = seatIndex;
					game.bidLevel = 1;
					return;
				}
				if (j == 2 && i != 4 && game.bidLevel <= 1
						&& game.bidder != seatIndex
						&& shouldTrump(i) == 1) {
					game.trumpSuit = i;
					game.bidder = seatIndex;
					game.bidLevel = 2;
					return;
				}
				// The suit 4 bid has no level limit.
				if (j == 2 && i == 4
						&& game.bidder != seatIndex
						&& shouldTrump(i) == 1) {
					game.trumpSuit = i;
					game.bidder = seatIndex;
					game.bidLevel = 3;
					return;
				}
			}

			return;
		}

	}

	/**
	 * Computer follow, always returning 0. It branches first on whether the partner, seat + 2
	 * wrapped into 1..4, is winning, then on leadShape 1 to 4, and inside each on the led suit
	 * being trump. Each branch moves cards with moveToPlayed, which slides later cards down, so
	 * loops that remove step their index back; it updates game.state when the chosen card beats
	 * the winner by the tiers in beats, and ends with finishPlay. An IndexOutOfBoundsException
	 * ends the follow with whatever was already moved.
	 */
	public int chooseFollow(boolean flag) {
		int[][] known = new int[14][9];

		for (int i = 0; i < 14; i++) {
			for (int l = 0; l < game.deckCount * 4 + 1; l++) {
				known[i][l] = countTable[i][l] + game.playedCards[i][l];
			}
		}

		if (seatIndex == game.dealerSeat) {
			for (int j = 0; j < 8; j++) {
				int rank = rankOf(game.bottomCards[j]);
				int suit = suitOf(game.bottomCards[j]);
				if (game.bottomCards[j] >= 54)
					suit += 4;
				known[rank][suit + 1] = 1;
			}
		}
		try {
			// Seats are 1..4: seat 3 gives 5 % 4 = 1 and seat 4 gives 6 % 4 = 2.
			int partner = seatIndex + 2;
			if (partner > 4)
				partner %= 4;
			if (game.state.winnerSeat == partner) {
				if (game.state.leadShape == 1) {
					if (game.state.leadSuit != game.trumpSuit) {
						// Partner winning a plain single: when this seat plays last, or the winner
						// is rank 11 or more or rankShown, a led-suit point card of rank 8 or 11
						// goes first, then one of rank 3, raising game.state.points.
						if (game.trickIndex == 3 || game.state.moveCount >= 11
								|| game.state.moveCount == game.rankShown) {
							for (int k = 0; k < cardCount && cards[k] != 255; k++) {
								if ((rankOf(cards[k]) == 8 || rankOf(cards[k]) == 11)
										&& effectiveSuit(cards[k]) == game.state.leadSuit) {
									if (rankOf(cards[k]) > game.state.moveCount && game.state.moveCount != game.rankShown
											&& game.state.winnerSuit != game.trumpSuit) {
										game.state.winnerSeat = seatIndex;
										game.state.moveCount = rankOf(cards[k]);
									}
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							}
							for (int k = 0; k < cardCount && cards[k] != 255; k++) {
								if (rankOf(cards[k]) == 3 && effectiveSuit(cards[k]) == game.state.leadSuit) {
									if (rankOf(cards[k]) > game.state.moveCount && game.state.moveCount != game.rankShown
											&& game.state.winnerSuit != game.trumpSuit) {
										game.state.winnerSeat = seatIndex;
										game.state.moveCount = rankOf(cards[k]);
									}
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							}
							// With no led-suit card left, a non-trump point card is thrown
							// instead.
							int follow;
							for (follow = 0; follow < cardCount && cards[follow] != 255
									&& effectiveSuit(cards[follow]) != game.state.leadSuit; follow++) {
							}
							if (follow == cardCount && cards[follow] == 255) {
								for (int k = 0; k < cardCount && cards[k] != 255; k++) {
									if ((rankOf(cards[k]) == 8 || rankOf(cards[k]) == 11)
											&& effectiveSuit(cards[k]) != game.trumpSuit) {
										moveToPlayed(k);
										finishPlay(0);
										return 0;
									}
								}
								for (int k = 0; k < cardCount && cards[k] != 255; k++) {
									if (rankOf(cards[k]) == 3 && effectiveSuit(cards[k]) != game.trumpSuit) {
										moveToPlayed(k);
										finishPlay(0);
										return 0;
									}
								}
							}
						}
						// Otherwise the lowest led-suit single that is not half of a pair is
						// played, pairs being stepped over two cards at a time; failing that, any
						// plain led-suit card.
						int pos;
						for (pos = 0; pos < cardCount && cards[pos] != 255; pos++) {
							if (cards[pos] < 54 && cards[pos + 1] - cards[pos] == 54) {
								pos++;
							} else if (rankOf(cards[pos]) != game.rankShown && rankOf(cards[pos]) != 13
									&& suitOf(cards[pos]) == game.state.leadSuit) {
								break;
							}
						}
						if (pos >= cardCount || cards[pos] == 255) {
							for (pos = 0; pos < cardCount && cards[pos] != 255
									&& (rankOf(cards[pos]) == game.rankShown || rankOf(cards[pos]) == 13
											|| suitOf(cards[pos]) != game.state.leadSuit); pos++) {
							}
						}
						if (pos < cardCount - 1 && cards[pos] != 255) {
							if (rankOf(cards[pos]) > game.state.moveCount && game.state.moveCount != 13
									&& game.state.moveCount != game.rankShown && game.state.winnerSuit != game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.moveCount = rankOf(cards[pos]);
							}
							moveToPlayed(pos);
							finishPlay(0);
							return 0;
						}
						if (pos == cardCount - 1 && cards[pos] != 255 && suitOf(cards[pos]) == game.state.leadSuit
								&& rankOf(cards[pos]) != game.rankShown) {
							if (rankOf(cards[pos]) > game.state.moveCount && game.state.moveCount != 13
									&& game.state.moveCount != game.rankShown && game.state.winnerSuit != game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.moveCount = rankOf(cards[pos]);
							}
							moveToPlayed(pos);
							finishPlay(0);
							return 0;
						}
						// No plain led-suit card: the seat's mark for that suit is cleared and the
						// first card past the leading pairs is played, taking the trick if it is
						// trump and beats the winner.
						game.seatMarks[seatIndex - 1][game.state.leadSuit] = 0;
						int single;
						for (single = 0; single < cardCount && cards[single] != 255
								&& cards[single + 1] - cards[single] == 54; single++, single++) {
						}
						if (single < cardCount && cards[single] != 255) {
							if (rankOf(cards[single]) == 13 || rankOf(cards[single]) == game.rankShown
									|| suitOf(cards[single]) == game.trumpSuit) {
								if (game.state.moveCount != 13 && game.state.moveCount != game.rankShown
										&& game.state.winnerSuit != game.trumpSuit) {
									game.state.winnerSeat = seatIndex;
									game.state.moveCount = rankOf(cards[single]);
									game.state.winnerSuit = suitOf(cards[single]);
								} else if (game.state.moveCount == 13) {
									if (rankOf(cards[single]) == 13 && suitOf(cards[single]) == 2 && game.state.winnerSuit == 1) {
										game.state.winnerSeat = seatIndex;
										game.state.moveCount = rankOf(cards[single]);
										game.state.winnerSuit = suitOf(cards[single]);
									}
								} else if (game.state.moveCount == game.rankShown) {
									if (rankOf(cards[single]) == 13 || rankOf(cards[single]) == game.rankShown
											&& suitOf(cards[single]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit) {
										game.state.winnerSeat = seatIndex;
										game.state.moveCount = rankOf(cards[single]);
										game.state.winnerSuit = suitOf(cards[single]);
									}
								} else if (rankOf(cards[single]) > game.state.moveCount
										|| rankOf(cards[single]) == game.rankShown) {
									game.state.winnerSeat = seatIndex;
									game.state.moveCount = rankOf(cards[single]);
									game.state.winnerSuit = suitOf(cards[single]);
								}
							}
							moveToPlayed(single);
							finishPlay(0);
							return 0;
						}
						// Every card sits in a pair, so cards[0] is played under the same winning
						// rules.
						if (rankOf(cards[0]) == 13 || rankOf(cards[0]) == game.rankShown
								|| suitOf(cards[0]) == game.trumpSuit) {
							if (game.state.moveCount != 13 && game.state.moveCount != game.rankShown
									&& game.state.winnerSuit != game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.moveCount = rankOf(cards[0]);
								game.state.winnerSuit = suitOf(cards[0]);
							} else if (game.state.moveCount == 13) {
								if (rankOf(cards[0]) == 13 && suitOf(cards[0]) == 2 && game.state.winnerSuit == 1) {
									game.state.winnerSeat = seatIndex;
									game.state.moveCount = rankOf(cards[0]);
									game.state.winnerSuit = suitOf(cards[0]);
								}
							} else if (game.state.moveCount == game.rankShown) {
								if (rankOf(cards[0]) == 13 || rankOf(cards[0]) == game.rankShown
										&& suitOf(cards[0]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit) {
									game.state.winnerSeat = seatIndex;
									game.state.moveCount = rankOf(cards[0]);
									game.state.winnerSuit = suitOf(cards[0]);
								}
							} else if (rankOf(cards[0]) > game.state.moveCount || rankOf(cards[0]) == game.rankShown) {
								game.state.winnerSeat = seatIndex;
								game.state.moveCount = rankOf(cards[0]);
								game.state.winnerSuit = suitOf(cards[0]);
							}
						}
						moveToPlayed(0);
						finishPlay(0);
						return 0;
					}
					// Trump single lead with the partner winning: as third to play behind a winner
					// below rank 12 and not rankShown, a pointless trick is taken with a trump of
					// rank 12 or more or a rankShown card, preferring one not in a pair; with
					// points already in, only the highest card is used, and only when it is rank
					// 12 or more or rankShown.
					if (game.trickIndex == 2 && (game.state.moveCount < 12 && game.state.moveCount != game.rankShown)) {
						if (game.state.points == 0) {
							for (int k = 0; k < cardCount && cards[k] != 255; k++) {
								if ((rankOf(cards[k]) >= 12 && suitOf(cards[k]) == game.trumpSuit
										|| rankOf(cards[k]) == game.rankShown) && cards[k + 1] - cards[k] != 54) {
									game.state.winnerSeat = seatIndex;
									game.state.moveCount = rankOf(cards[k]);
									game.state.winnerSuit = suitOf(cards[k]);
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							}
							for (int k = 0; k < cardCount && cards[k] != 255; k++) {
								if (rankOf(cards[k]) >= 12 && suitOf(cards[k]) == game.trumpSuit
										|| rankOf(cards[k]) == game.rankShown) {
									game.state.winnerSeat = seatIndex;
									game.state.moveCount = rankOf(cards[k]);
									game.state.winnerSuit = suitOf(cards[k]);
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							}
						} else if (rankOf(cards[cardCount - 1]) >= 12 || rankOf(cards[cardCount - 1]) == game.rankShown) {
							game.state.winnerSeat = seatIndex;
							game.state.moveCount = rankOf(cards[cardCount - 1]);
							game.state.winnerSuit = suitOf(cards[cardCount - 1]);
							moveToPlayed(cardCount - 1);
							finishPlay(0);
							return 0;
						}
					}
					// Playing last, or behind a rank 13 or rankShown winner, trump point cards of
					// rank 8 or 11 go first, then a trump of rank 3; void in trump, any point card
					// of rank 8 or 11, then of rank 3.
					if (game.trickIndex == 3 || game.state.moveCount == 13 || game.state.moveCount == game.rankShown) {
						for (int k = 0; k < cardCount; k++) {
							if (rankOf(cards[k]) != 8 && rankOf(cards[k]) != 11
									|| effectiveSuit(cards[k]) != game.state.leadSuit) {
								continue;
							}
							if (rankOf(cards[k]) > game.state.moveCount && game.state.moveCount != game.rankShown
									|| rankOf(cards[k]) == game.rankShown && game.state.moveCount != 13
											&& game.state.moveCount != game.rankShown
									|| rankOf(cards[k]) == game.rankShown && game.state.moveCount == game.rankShown
											&& game.state.moveCount != game.trumpSuit && suitOf(cards[k]) == game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.moveCount = rankOf(cards[k]);
								game.state.winnerSuit = suitOf(cards[k]);
							}
							moveToPlayed(k);
							finishPlay(0);
							return 0;
						}
						for (int k = 0; k < cardCount; k++) {
							if (rankOf(cards[k]) == 3 && effectiveSuit(cards[k]) == game.state.leadSuit) {
								if (rankOf(cards[k]) > game.state.moveCount && game.state.moveCount != game.rankShown
										|| rankOf(cards[k]) == game.rankShown && game.state.moveCount != 13
												&& game.state.moveCount != game.rankShown
										|| rankOf(cards[k]) == game.rankShown && game.state.moveCount == game.rankShown
												&& game.state.moveCount != game.trumpSuit && suitOf(cards[k]) == game.trumpSuit) {
									game.state.winnerSeat = seatIndex;
									game.state.moveCount = rankOf(cards[k]);
									game.state.winnerSuit = suitOf(cards[k]);
								}
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						int follow;
						for (follow = 0; follow < cardCount && effectiveSuit(cards[follow]) != game.state.leadSuit; follow++) {
						}
						if (follow == cardCount) {
							for (int k = 0; k < cardCount; k++) {
								if (rankOf(cards[k]) == 8 || rankOf(cards[k]) == 11) {
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							}
							for (int k = 0; k < cardCount; k++) {
								if (rankOf(cards[k]) == 3) {
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							}
						}
					}
					// Else the lowest trump single outside a pair is played, with the winner
					// updated by tier.
					int pos;
					for (pos = 0; pos < cardCount; pos++) {
						if (cards[pos + 1] - cards[pos] == 54) {
							pos++;
						} else if (suitOf(cards[pos]) == game.trumpSuit || rankOf(cards[pos]) == game.rankShown
								|| rankOf(cards[pos]) == 13) {
							break;
						}
					}
					if (pos < cardCount) {
						if (game.state.moveCount != game.rankShown) {
							if (rankOf(cards[pos]) > game.state.moveCount) {
								game.state.moveCount = rankOf(cards[pos]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pos]);
							}
							if (rankOf(cards[pos]) == game.rankShown && game.state.moveCount != 13) {
								game.state.moveCount = rankOf(cards[pos]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pos]);
							}
							if (game.state.moveCount == 13 && game.state.winnerSuit == 0 && rankOf(cards[pos]) == 13
									&& suitOf(cards[pos]) == 1) {
								game.state.moveCount = rankOf(cards[pos]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pos]);
							}
						}
						if (game.state.moveCount == game.rankShown) {
							if (rankOf(cards[pos]) == 13) {
								game.state.moveCount = rankOf(cards[pos]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pos]);
							}
							if (rankOf(cards[pos]) == game.rankShown
									&& (suitOf(cards[pos]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit)) {
								game.state.moveCount = rankOf(cards[pos]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pos]);
							}
						}
						moveToPlayed(pos);
						finishPlay(0);
						return 0;
					}
					// Else one card of the lowest trump pair.
					int pair;
					for (pair = 0; pair < cardCount - 1 && (cards[pair + 1] - cards[pair] != 54
							|| suitOf(cards[pair]) != game.trumpSuit && rankOf(cards[pair]) != game.rankShown
									&& rankOf(cards[pair]) != 13); pair++) {
					}
					if (pair < cardCount - 1) {
						if (game.state.moveCount != game.rankShown) {
							if (rankOf(cards[pair]) > game.state.moveCount) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
							if (rankOf(cards[pair]) == game.rankShown && game.state.moveCount != 13) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
							if (game.state.moveCount == 13 && game.state.winnerSuit == 1 && rankOf(cards[pair]) == 13
									&& suitOf(cards[pair]) == 2) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
						}
						if (game.state.moveCount == game.rankShown) {
							if (rankOf(cards[pair]) == 13) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
							if (rankOf(cards[pair]) == game.rankShown
									&& (suitOf(cards[pair]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit)) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
						}
						moveToPlayed(pair);
						finishPlay(0);
						return 0;
					}
					// No trump at all: column 4 is cleared and cards[0] is played.
					game.seatMarks[seatIndex - 1][4] = 0;
					moveToPlayed(0);
					finishPlay(0);
					return 0;
				}
				// Plain pair lead with the partner winning: a led-suit pair of rank 8 or 11 that
				// beats a plain winner is played first.
				if (game.state.leadShape == 2) {
					if (game.state.leadSuit != game.trumpSuit) {
						for (int k = 0; k < cardCount - 1; k++) {
							if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.state.leadSuit
									&& (rankOf(cards[k]) == 8 || rankOf(cards[k]) == 11)
									&& (rankOf(cards[k]) > game.state.moveCount && game.state.moveCount != game.rankShown
											&& game.state.winnerSuit != game.trumpSuit && game.state.moveCount != 13)) {
								game.state.moveCount = rankOf(cards[k]);
								game.state.winnerSuit = suitOf(cards[k]);
								game.state.winnerSeat = seatIndex;
								moveToPlayed(k);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						int pair;
						for (pair = 0; pair < cardCount - 1 && (cards[pair + 1] - cards[pair] != 54
								|| effectiveSuit(cards[pair]) != game.state.leadSuit); pair++) {
						}
						// No led-suit pair: two cards are gathered by priority, led-suit 8 or 11,
						// led-suit 3, any led-suit card, then after clearing the suit mark
						// non-trump point cards, any non-trump card, and last cards from the
						// front. Each removal steps k back because the next card slides into k.
						if (pair == cardCount - 1) {
							int need = 2;
							for (int k = 0; k < cardCount && need > 0; k++) {
								if (effectiveSuit(cards[k]) == game.state.leadSuit
										&& (rankOf(cards[k]) == 8 || rankOf(cards[k]) == 11)) {
									moveToPlayed(k);
									k--;
									need--;
								}
							}
							for (int k = 0; k < cardCount && need > 0; k++) {
								if (effectiveSuit(cards[k]) == game.state.leadSuit && rankOf(cards[k]) == 3) {
									moveToPlayed(k);
									k--;
									need--;
								}
							}
							for (int k = 0; k < cardCount && need > 0; k++) {
								if (effectiveSuit(cards[k]) == game.state.leadSuit) {
									moveToPlayed(k);
									k--;
									need--;
								}
							}
							if (need == 0) {
								finishPlay(0);
								return 0;
							}
							game.seatMarks[seatIndex - 1][game.state.leadSuit] = 0;
							for (int k = 0; k < cardCount && need > 0; k++) {
								if ((rankOf(cards[k]) == 8 || rankOf(cards[k]) == 11)
										&& effectiveSuit(cards[k]) != game.trumpSuit) {
									moveToPlayed(k);
									k--;
									need--;
								}
							}
							for (int k = 0; k < cardCount && need > 0; k++) {
								if (rankOf(cards[k]) == 3 && effectiveSuit(cards[k]) != game.trumpSuit) {
									moveToPlayed(k);
									k--;
									need--;
								}
							}
							for (int k = 0; k < cardCount && need > 0; k++) {
								if (effectiveSuit(cards[k]) != game.trumpSuit) {
									moveToPlayed(k);
									k--;
									need--;
								}
							}
							// If not one card was taken, the search falls through to the pair
							// searches below.
							if (need != 2) {
								int k = 0;
								while (k < cardCount && need > 0) {
									moveToPlayed(k);
									k--;
									need--;
									k++;
								}
								finishPlay(0);
								return 0;
							}
						}
						// A led-suit pair that is not rank 13 or rankShown, with the winner
						// updated when it is higher.
						int plain;
						for (plain = 0; plain < cardCount - 1 && (cards[plain + 1] - cards[plain] != 54
								|| suitOf(cards[plain]) != game.state.leadSuit || rankOf(cards[plain]) == 13
								|| rankOf(cards[plain]) == game.rankShown); plain++) {
						}
						if (plain < cardCount - 1) {
							if (rankOf(cards[plain]) > game.state.moveCount && game.state.moveCount != 13
									&& game.state.moveCount != game.rankShown && game.state.winnerSuit != game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.moveCount = rankOf(cards[plain]);
							}
							moveToPlayed(plain);
							moveToPlayed(plain);
							finishPlay(0);
							return 0;
						}
						int taken = 0;
						for (int k = 0; k < cardCount && taken < 2; k++) {
							if (effectiveSuit(cards[k]) == game.state.leadSuit) {
								moveToPlayed(k);
								taken++;
							}
						}
						if (taken == 2) {
							finishPlay(0);
							return 0;
						}
						// Fills from the front; each removal brings the next card to index 0.
						for (; 0 < cardCount && taken < 2; taken++)
							moveToPlayed(0);
						finishPlay(0);
						return 0;
					}
					// Trump pair lead with the partner winning: a trump pair if held, else two
					// trump singles after clearing column 9, else column 4 is cleared and the
					// front cards fill the play.
					int pair;
					for (pair = 0; pair < cardCount - 1 && (cards[pair + 1] - cards[pair] != 54
							|| effectiveSuit(cards[pair]) != game.state.leadSuit); pair++) {
					}
					if (pair < cardCount - 1) {
						if (game.state.moveCount != game.rankShown) {
							if (rankOf(cards[pair]) > game.state.moveCount) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
							if (rankOf(cards[pair]) == game.rankShown && game.state.moveCount != 13) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
							if (game.state.moveCount == 13 && game.state.winnerSuit == 1 && rankOf(cards[pair]) == 13
									&& suitOf(cards[pair]) == 2) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
						}
						if (game.state.moveCount == game.rankShown) {
							if (rankOf(cards[pair]) == 13) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
							if (rankOf(cards[pair]) == game.rankShown
									&& (suitOf(cards[pair]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit)) {
								game.state.moveCount = rankOf(cards[pair]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[pair]);
							}
						}
						moveToPlayed(pair);
						moveToPlayed(pair);
						finishPlay(0);
						return 0;
					}
					game.seatMarks[seatIndex - 1][9] = 0;
					int taken = 0;
					for (int k = 0; k < cardCount && taken < 2; k++) {
						if (effectiveSuit(cards[k]) == game.trumpSuit) {
							moveToPlayed(k);
							k--;
							taken++;
						}
					}
					if (taken == 2) {
						finishPlay(0);
						return 0;
					}
					game.seatMarks[seatIndex - 1][4] = 0;
					for (; 0 < cardCount && taken < 2; taken++)
						moveToPlayed(0);
					finishPlay(0);
					return 0;
				}
				// Run-of-pairs lead with the partner winning: runLength from the second pair finds
				// a led-suit run, and the loop's increment leaves k one past the run's first card,
				// hence start = k - 1. Each moveToPlayed(start) takes the card that slid into
				// start, so leadCount calls remove the run. Failing a run, led-suit pairs,
				// led-suit singles and then front cards are used.
				if (game.state.leadShape == 3) {
					int half = game.state.leadCount / 2;
					int run = 0;
					int k;
					for (k = 0; k < cardCount - 3 && run < half; k++) {
						if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.state.leadSuit) {
							run = runLength(game.state.leadSuit, k + 2);
						}
					}
					int start = k - 1;
					if (run >= half) {
						for (int n = 0; n < game.state.leadCount; n++)
							moveToPlayed(start);
						finishPlay(0);
						return 0;
					}
					int pairsLeft = half;
					for (int m = 0; m < cardCount - 1 && pairsLeft > 0; m++) {
						if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.state.leadSuit) {
							pairsLeft--;
							moveToPlayed(m);
							moveToPlayed(m);
							m--;
						}
					}
					if (pairsLeft == 0) {
						finishPlay(0);
						return 0;
					}
					int need = pairsLeft * 2;
					for (int m = 0; m < cardCount && need > 0; m++) {
						if (effectiveSuit(cards[m]) == game.state.leadSuit) {
							need--;
							moveToPlayed(m);
							m--;
						}
					}
					if (need == 0) {
						finishPlay(0);
						return 0;
					}
					while (cardCount > 0 && need > 0) {
						need--;
						moveToPlayed(0);
					}
					finishPlay(0);
					return 0;
				}
				// Mixed lead with the partner winning, plain suit: holding the led suit, its pairs
				// go first up to the lead's pair count, then led-suit singles by 8 or 11, 3, any,
				// then point cards of any suit, then front cards; need counts the cards still
				// owed.
				if (game.state.leadShape == 4) {
					if (game.state.leadSuit != game.trumpSuit) {
						int first;
						for (first = 0; first < cardCount && effectiveSuit(cards[first]) != game.state.leadSuit; first++) {
						}
						if (first < cardCount) {
							int pairsNeeded = (game.state.slots[1] + game.state.slots[2]) / 2;
							for (int m = first; m < cardCount && pairsNeeded > 0; m++) {
								if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.state.leadSuit) {
									moveToPlayed(m);
									moveToPlayed(m);
									m--;
									pairsNeeded--;
								}
							}
							int need = game.state.slots[0] + pairsNeeded * 2;
							for (int m = first; m < cardCount && need > 0; m++) {
								if (effectiveSuit(cards[m]) == game.state.leadSuit && (rankOf(cards[m]) == 8
										|| rankOf(cards[m]) == 11)) {
									moveToPlayed(m);
									m--;
									need--;
								}
							}
							for (int m = first; m < cardCount && need > 0; m++) {
								if (effectiveSuit(cards[m]) == game.state.leadSuit && rankOf(cards[m]) == 3) {
									moveToPlayed(m);
									m--;
									need--;
								}
							}
							for (int m = first; m < cardCount && need > 0; m++) {
								if (effectiveSuit(cards[m]) == game.state.leadSuit) {
									moveToPlayed(m);
									m--;
									need--;
								}
							}
							for (int m = 0; m < cardCount && need > 0; m++) {
								if (rankOf(cards[m]) == 8 || rankOf(cards[m]) == 11) {
									moveToPlayed(m);
									m--;
									need--;
								}
							}
							for (int m = 0; m < cardCount && need > 0; m++) {
								if (rankOf(cards[m]) == 3) {
									moveToPlayed(m);
									m--;
									need--;
								}
							}
							int m = 0;
							while (m < cardCount && need > 0) {
								moveToPlayed(m);
								m--;
								need--;
								m++;
							}
							finishPlay(0);
							return 0;
						}
						// Void and playing last with a plain first card: cards[0] goes, then point
						// cards, then front cards.
						if (game.trickIndex == 3 && effectiveSuit(cards[0]) != game.trumpSuit) {
							moveToPlayed(0);
							int rest = game.state.leadCount - 1;
							for (int m = 0; m < cardCount && rest > 0; m++) {
								if (rankOf(cards[m]) == 3 || rankOf(cards[m]) == 8 || rankOf(cards[m]) == 11) {
									moveToPlayed(m);
									m--;
									rest--;
								}
							}
							int m = 0;
							while (m < cardCount && rest > 0) {
								moveToPlayed(m);
								m--;
								rest--;
								m++;
							}
							finishPlay(0);
							return 0;
						}
						// Void, and the lead held two or more pairs: point cards and then front
						// cards are thrown without trying to win.
						if (game.state.slots[2] / 2 + game.state.slots[1] / 2 >= 2
								&& effectiveSuit(cards[0]) != game.trumpSuit) {
							int taken = 0;
							for (int m = 0; m < cardCount && taken < game.state.leadCount; m++) {
								if (rankOf(cards[m]) == 3 || rankOf(cards[m]) == 8 || rankOf(cards[m]) == 11) {
									moveToPlayed(m);
									m--;
									taken++;
								}
							}
							int m = 0;
							while (m < cardCount && taken < game.state.leadCount) {
								moveToPlayed(m);
								m--;
								taken++;
								m++;
							}
							finishPlay(0);
							return 0;
						}
						// Otherwise the seat tries to ruff in the lead's shape: a trump run as
						// long as slots[2] / 2, enough trump pairs for slots 1 and 2, and enough
						// trump in all. When the winner is still in the led suit, or beats says
						// the trump wins, the seat takes the trick; if any test fails, the first
						// leadCount cards are thrown.
						int run = 0;
						int half = game.state.slots[2] / 2;
						int k;
						for (k = 0; k < cardCount && run < half; k++) {
							if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.trumpSuit) {
								run = runLength(game.trumpSuit, k + 2);
							}
						}
						int start = k - 1;
						if (run >= half) {
							// No run in the lead: with pairs, the highest trump pair is compared;
							// with singles only, the highest card in hand.
							if (half <= 0) {
								int pairs = 0;
								int pairLimit = game.state.slots[1] / 2;
								for (int m = 0; m < cardCount; m++) {
									if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
										pairs++;
									}
								}
								if (pairs >= pairLimit) {
									if (pairLimit > 0) {
										int last;
										for (last = cardCount - 2; last >= 0 && (cards[last + 1] - cards[last] != 54
												|| effectiveSuit(cards[last]) != game.trumpSuit); last--) {
										}
										if (game.state.winnerSuit == game.state.leadSuit && game.state.moveCount != 13
												&& game.state.moveCount != game.rankShown
												|| beats(rankOf(cards[last]), suitOf(cards[last])) == 1) {
											int rank = rankOf(cards[last]);
											int suit = suitOf(cards[last]);
											int need = game.state.slots[0] + game.state.slots[1];
											int trumps = 0;
											for (int m = 0; m < cardCount; m++) {
												if (effectiveSuit(cards[m]) == game.trumpSuit) {
													trumps++;
												}
											}
											if (trumps >= need) {
												game.state.moveCount = rank;
												game.state.winnerSuit = suit;
												game.state.winnerSeat = seatIndex;
												int pairsToPlay = game.state.slots[1] / 2;
												// The highest trump pair goes first, scanning down,
												// so it matches the compared card; the other pairs
												// and singles come from the low end.
												for (int m = cardCount - 1; m >= 0; m--) {
													if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
														moveToPlayed(m);
														moveToPlayed(m);
														pairsToPlay--;
														break;
													}
												}
												for (int m = 0; m < cardCount - 1 && pairsToPlay > 0; m++) {
													if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
														moveToPlayed(m);
														moveToPlayed(m);
														pairsToPlay--;
														m--;
													}
												}
												int singles = game.state.slots[0];
												for (int m = 0; m < cardCount && singles > 0; m++) {
													if (effectiveSuit(cards[m]) == game.trumpSuit) {
														moveToPlayed(m);
														singles--;
														m--;
													}
												}
												finishPlay(0);
												return 0;
											}
										}
									} else {
										int need = game.state.slots[0];
										int trumps = 0;
										for (int m = 0; m < cardCount; m++) {
											if (effectiveSuit(cards[m]) == game.trumpSuit) {
												trumps++;
											}
										}
										if (trumps >= need && (game.state.winnerSuit == game.state.leadSuit
												&& game.state.moveCount != 13 && game.state.moveCount != game.rankShown
												|| beats(rankOf(cards[cardCount - 1]), suitOf(cards[cardCount - 1])) == 1)) {
											int rank = rankOf(cards[cardCount - 1]);
											int suit = suitOf(cards[cardCount - 1]);
											game.state.winnerSeat = seatIndex;
											game.state.winnerSuit = suit;
											game.state.moveCount = rank;
											moveToPlayed(cardCount - 1);
											int rest = game.state.leadCount - 1;
											for (int m = 0; m < cardCount && rest > 0; m++) {
												if (effectiveSuit(cards[m]) == game.trumpSuit) {
													moveToPlayed(m);
													rest--;
													m--;
												}
											}
											finishPlay(0);
											return 0;
										}
									}
								}
							} else if (game.state.winnerSuit == game.state.leadSuit && game.state.moveCount != 13
									&& game.state.moveCount != game.rankShown
									|| beats(rankOf(cards[start]), suitOf(cards[start])) == 1) {
								int rank = rankOf(cards[start]);
								int suit = suitOf(cards[start]);
								int pairs = 0;
								int pairLimit = game.state.slots[2] / 2 + game.state.slots[1] / 2;
								for (int m = 0; m < cardCount; m++) {
									if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
										pairs++;
									}
								}
								if (pairs >= pairLimit) {
									int need = game.state.slots[0] + game.state.slots[1] + game.state.slots[2];
									int trumps = 0;
									for (int m = 0; m < cardCount; m++) {
										if (effectiveSuit(cards[m]) == game.trumpSuit) {
											trumps++;
										}
									}
									if (trumps >= need) {
										game.state.moveCount = rank;
										game.state.winnerSuit = suit;
										game.state.winnerSeat = seatIndex;
										int runFound = 0;
										int runPairs = game.state.slots[2] / 2;
										int p;
										for (p = 0; p < cardCount && runFound < runPairs; p++) {
											if (cards[p + 1] - cards[p] == 54 && effectiveSuit(cards[p]) == game.trumpSuit) {
												runFound = runLength(game.trumpSuit, p + 2);
											}
										}
										int runStart = p - 1;
										for (; runPairs > 0; runPairs--) {
											moveToPlayed(runStart);
											moveToPlayed(runStart);
										}
										int pairsToPlay = game.state.slots[1] / 2;
										for (int m = 0; m < cardCount - 1 && pairsToPlay > 0; m++) {
											if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
												moveToPlayed(m);
												moveToPlayed(m);
												pairsToPlay--;
												m--;
											}
										}
										int singles = game.state.slots[0];
										for (int m = 0; m < cardCount && singles > 0; m++) {
											if (effectiveSuit(cards[m]) == game.trumpSuit) {
												moveToPlayed(m);
												singles--;
												m--;
											}
										}
										finishPlay(0);
										return 0;
									}
								}
							}
						}
						for (int remaining = game.state.leadCount; remaining > 0; remaining--)
							moveToPlayed(0);
						finishPlay(0);
						return 0;
					}
					// Mixed trump lead: trump pairs, then trump singles, then front cards.
					int pairs = (game.state.slots[2] + game.state.slots[1]) / 2;
					for (int k = 0; k < cardCount - 1 && pairs > 0; k++) {
						if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.trumpSuit) {
							moveToPlayed(k);
							moveToPlayed(k);
							pairs--;
							k = 0;
						}
					}
					int need = pairs * 2 + game.state.slots[0];
					for (int k = 0; k < cardCount && need > 0; k++) {
						if (effectiveSuit(cards[k]) == game.trumpSuit) {
							moveToPlayed(k);
							need--;
							k = 0;
						}
					}
					for (; need > 0; need--)
						moveToPlayed(0);
					finishPlay(0);
					return 0;
				}
				return 0;
			}
			// Partner not winning, single lead.
			if (game.state.leadShape == 1) {
				if (game.state.leadSuit != game.trumpSuit) {
					// Last to play: a led-suit point card that beats the winner takes the trick;
					// void in the led suit, a trump point card that beats it does and marks the
					// seat short.
					if (game.trickIndex == 3) {
						for (int k = 0; k < cardCount; k++) {
							if ((rankOf(cards[k]) == 8 || rankOf(cards[k]) == 11)
									&& effectiveSuit(cards[k]) == game.state.leadSuit
									&& rankOf(cards[k]) > game.state.moveCount && game.state.moveCount != game.rankShown
									&& game.state.winnerSuit != game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.moveCount = rankOf(cards[k]);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						int follow;
						for (follow = 0; follow < cardCount && effectiveSuit(cards[follow]) != game.state.leadSuit; follow++) {
						}
						if (follow == cardCount) {
							for (int k = 0; k < cardCount; k++) {
								if (rankOf(cards[k]) != 8 && rankOf(cards[k]) != 11
										|| effectiveSuit(cards[k]) != game.trumpSuit
										|| (game.state.moveCount == 13 || game.state.moveCount == game.rankShown
												|| game.trumpSuit == game.state.winnerSuit)
												&& (rankOf(cards[k]) <= game.state.moveCount
														|| game.state.moveCount == game.rankShown)
												&& (rankOf(cards[k]) != game.rankShown || game.state.moveCount == 13
														|| game.state.moveCount == game.rankShown)) {
									continue;
								}
								game.seatMarks[seatIndex - 1][game.state.leadSuit] = 0;
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[k]);
								game.state.moveCount = rankOf(cards[k]);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
					}
					// Scans down from the highest card for the highest plain led-suit card; if it
					// beats a winner still in the led suit it is played to win. Otherwise pos
					// stays on that card and the lowest led-suit non-point card, or any led-suit
					// card, is played.
					int pos = cardCount - 1;
					while (pos >= 0) {
						if (suitOf(cards[pos]) != game.state.leadSuit || rankOf(cards[pos]) == 13
								|| rankOf(cards[pos]) == game.rankShown) {
							pos--;
							continue;
						}
						if (rankOf(cards[pos]) > game.state.moveCount && game.state.moveCount != 13
								&& game.state.moveCount != game.rankShown && game.state.winnerSuit == game.state.leadSuit) {
							game.state.winnerSeat = seatIndex;
							game.state.moveCount = rankOf(cards[pos]);
							moveToPlayed(pos);
							finishPlay(0);
							return 0;
						}
						break;
					}
					if (pos >= 0) {
						for (int k = 0; k < cardCount; k++) {
							if (effectiveSuit(cards[k]) == game.state.leadSuit && rankOf(cards[k]) != 8
									&& rankOf(cards[k]) != 11) {
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						int k;
						for (k = 0; k < cardCount; k++) {
							if (effectiveSuit(cards[k]) == game.state.leadSuit) {
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						if (k == cardCount)
							System.out.print("kkjgkhkhkhkhkh");
					}
					// Void in the led suit: while the winner is plain, the lowest trump single
					// outside a pair ruffs, then any trump; with no trump, cards[0] goes.
					if (game.state.winnerSuit != game.trumpSuit && game.state.moveCount != 13
							&& game.state.moveCount != game.rankShown) {
						for (int k = 0; k < cardCount; k++) {
							if (cards[k + 1] - cards[k] != 54 && effectiveSuit(cards[k]) == game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[k]);
								game.state.moveCount = rankOf(cards[k]);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
							if (cards[k + 1] - cards[k] == 54) {
								k++;
							}
						}
						for (int k = 0; k < cardCount; k++) {
							if (effectiveSuit(cards[k]) == game.trumpSuit) {
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[k]);
								game.state.moveCount = rankOf(cards[k]);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						moveToPlayed(0);
						finishPlay(0);
						return 0;
					}
					// The winner is already trump: only the highest card can overtake, by the rank
					// 13, rankShown or higher-rank rules; otherwise cards[0] is thrown.
					if (game.state.moveCount == 13) {
						if (game.state.winnerSuit == 0 && suitOf(cards[cardCount - 1]) == 1
								&& rankOf(cards[cardCount - 1]) == 13) {
							game.state.winnerSeat = seatIndex;
							game.state.winnerSuit = 1;
							game.state.moveCount = 13;
							moveToPlayed(cardCount - 1);
							finishPlay(0);
							return 0;
						}
					} else if (game.state.moveCount == game.rankShown) {
						if (rankOf(cards[cardCount - 1]) == 13 || rankOf(cards[cardCount - 1]) == game.rankShown
								&& suitOf(cards[cardCount - 1]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit) {
							game.state.winnerSeat = seatIndex;
							game.state.winnerSuit = suitOf(cards[cardCount - 1]);
							game.state.moveCount = rankOf(cards[cardCount - 1]);
							moveToPlayed(cardCount - 1);
							finishPlay(0);
							return 0;
						}
					} else if (rankOf(cards[cardCount - 1]) > game.state.moveCount
							|| rankOf(cards[cardCount - 1]) == game.rankShown || rankOf(cards[cardCount - 1]) == 13) {
						game.state.winnerSeat = seatIndex;
						game.state.winnerSuit = suitOf(cards[cardCount - 1]);
						game.state.moveCount = rankOf(cards[cardCount - 1]);
						moveToPlayed(cardCount - 1);
						finishPlay(0);
						return 0;
					}
					moveToPlayed(0);
					finishPlay(0);
					return 0;
				}
				// Trump single lead, partner not winning: playing last, a trump point card that
				// beats the winner is tried first, then any trump that beats it.
				if (game.trickIndex == 3) {
					for (int k = 0; k < cardCount; k++) {
						if (rankOf(cards[k]) != 8 && rankOf(cards[k]) != 11
								|| effectiveSuit(cards[k]) != game.trumpSuit
								|| (game.state.moveCount == 13 || game.state.moveCount == game.rankShown
										|| game.trumpSuit == game.state.winnerSuit)
										&& (rankOf(cards[k]) <= game.state.moveCount
												|| game.state.moveCount == game.rankShown)
										&& (rankOf(cards[k]) != game.rankShown || game.state.moveCount == 13
												|| game.state.moveCount == game.rankShown)) {
							continue;
						}
						game.seatMarks[seatIndex - 1][game.state.leadSuit] = 0;
						game.state.winnerSeat = seatIndex;
						game.state.winnerSuit = suitOf(cards[k]);
						game.state.moveCount = rankOf(cards[k]);
						moveToPlayed(k);
						finishPlay(0);
						return 0;
					}
					for (int k = 0; k < cardCount; k++) {
						if (effectiveSuit(cards[k]) == game.trumpSuit
								&& (rankOf(cards[k]) > game.state.moveCount && game.state.moveCount != game.rankShown
										|| rankOf(cards[k]) == game.rankShown && game.state.moveCount != 13
												&& game.state.moveCount != game.rankShown)) {
							game.state.winnerSeat = seatIndex;
							game.state.winnerSuit = suitOf(cards[k]);
							game.state.moveCount = rankOf(cards[k]);
							moveToPlayed(k);
							finishPlay(0);
							return 0;
						}
					}
				}
				// Then the highest card is played if it beats the winner; else the lowest trump
				// single outside a pair, any trump, or, void, cards[0] after clearing column 4.
				if (game.state.moveCount == 13) {
					if (game.state.winnerSuit == 0 && suitOf(cards[cardCount - 1]) == 1
							&& rankOf(cards[cardCount - 1]) == 13) {
						game.state.winnerSeat = seatIndex;
						game.state.winnerSuit = 1;
						game.state.moveCount = 13;
						moveToPlayed(cardCount - 1);
						finishPlay(0);
						return 0;
					}
				} else if (game.state.moveCount == game.rankShown) {
					if (rankOf(cards[cardCount - 1]) == 13 || rankOf(cards[cardCount - 1]) == game.rankShown
							&& suitOf(cards[cardCount - 1]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit) {
						game.state.winnerSeat = seatIndex;
						game.state.winnerSuit = suitOf(cards[cardCount - 1]);
						game.state.moveCount = rankOf(cards[cardCount - 1]);
						moveToPlayed(cardCount - 1);
						finishPlay(0);
						return 0;
					}
				} else if (effectiveSuit(cards[cardCount - 1]) == game.state.leadSuit
						&& (rankOf(cards[cardCount - 1]) > game.state.moveCount
								|| rankOf(cards[cardCount - 1]) == game.rankShown)) {
					game.state.winnerSeat = seatIndex;
					game.state.winnerSuit = suitOf(cards[cardCount - 1]);
					game.state.moveCount = rankOf(cards[cardCount - 1]);
					moveToPlayed(cardCount - 1);
					finishPlay(0);
					return 0;
				}
				for (int k = 0; k < cardCount; k++) {
					if (cards[k + 1] - cards[k] != 54) {
						if (effectiveSuit(cards[k]) == game.state.leadSuit) {
							moveToPlayed(k);
							finishPlay(0);
							return 0;
						}
					} else {
						k++;
					}
				}
				for (int k = 0; k < cardCount; k++) {
					if (effectiveSuit(cards[k]) == game.state.leadSuit) {
						moveToPlayed(k);
						finishPlay(0);
						return 0;
					}
				}
				game.seatMarks[seatIndex - 1][4] = 0;
				moveToPlayed(0);
				finishPlay(0);
				return 0;
			}
			// Pair lead, partner not winning, plain suit: scanning down, the highest plain
			// led-suit pair is played when it beats a plain winner; pos-- moves to the pair's
			// first card so two removals at pos take both copies.
			if (game.state.leadShape == 2) {
				if (game.state.leadSuit != game.trumpSuit) {
					int pos = cardCount - 1;
					while (pos >= 1) {
						if (cards[pos] - cards[pos - 1] != 54 || rankOf(cards[pos - 1]) == 13
								|| rankOf(cards[pos - 1]) == game.rankShown
								|| suitOf(cards[pos - 1]) != game.state.leadSuit) {
							pos--;
							continue;
						}
						if (game.state.winnerSuit == game.state.leadSuit && game.state.moveCount != game.rankShown
								&& game.state.moveCount != 13 && rankOf(cards[pos - 1]) > game.state.moveCount) {
							game.state.moveCount = rankOf(cards[pos]);
							game.state.winnerSeat = seatIndex;
							game.state.winnerSuit = suitOf(cards[pos]);
							pos--;
							moveToPlayed(pos);
							moveToPlayed(pos);
							finishPlay(0);
							return 0;
						}
						break;
					}
					// The highest pair could not win, so the lowest led-suit pair is played.
					if (pos >= 1) {
						int k;
						for (k = 0; k < cardCount; k++) {
							if (cards[k + 1] - cards[k] == 54 && suitOf(cards[k]) == game.state.leadSuit) {
								moveToPlayed(k);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						if (k == cardCount)
							System.out.print("\u8fd9\u662f\u4e0d\u53ef\u80fd\u5230\u7684ffdrtd");
					}
					// No led-suit pair: two led-suit cards, non-point ones first.
					int need = 2;
					for (int k = 0; k < cardCount && need > 0; k++) {
						if (effectiveSuit(cards[k]) == game.state.leadSuit && rankOf(cards[k]) != 8
								&& rankOf(cards[k]) != 11) {
							moveToPlayed(k);
							need--;
							k--;
						}
					}
					for (int k = 0; k < cardCount && need > 0; k++) {
						if (effectiveSuit(cards[k]) == game.state.leadSuit) {
							moveToPlayed(k);
							need--;
							k--;
						}
					}
					if (need == 0) {
						finishPlay(0);
						return 0;
					}
					// Short of the led suit: with one card taken, a non-trump non-point single
					// outside a pair fills the second place, else cards[0].
					game.seatMarks[seatIndex - 1][game.state.leadSuit] = 0;
					if (need != 2) {
						for (int k = 0; k < cardCount && need > 0; k++) {
							if (effectiveSuit(cards[k]) != game.trumpSuit && rankOf(cards[k]) != 8
									&& rankOf(cards[k]) != 11 && cards[k + 1] - cards[k] != 54) {
								moveToPlayed(k);
								need--;
								k--;
							}
						}
						if (need > 0)
							moveToPlayed(0);
						finishPlay(0);
						return 0;
					}
					// None taken and the winner still plain: a trump pair ruffs; otherwise two low
					// cards are shed, avoiding trump, point cards and broken pairs first, then
					// widening step by step.
					if (game.state.winnerSuit == game.state.leadSuit && game.state.moveCount != game.rankShown
							&& game.state.moveCount != 13) {
						for (int k = 0; k < cardCount - 1; k++) {
							if (cards[k + 1] - cards[k] == 54 && (suitOf(cards[k]) == game.trumpSuit
									|| rankOf(cards[k]) == game.rankShown || rankOf(cards[k]) == 13)) {
								game.state.moveCount = rankOf(cards[k]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[k]);
								moveToPlayed(k);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
						int rest = 2;
						for (int k = 0; k < cardCount && rest > 0; k++) {
							if (effectiveSuit(cards[k]) != game.trumpSuit && rankOf(cards[k]) != 8
									&& rankOf(cards[k]) != 11 && cards[k + 1] - cards[k] != 54) {
								moveToPlayed(k);
								rest--;
								k--;
							} else if (cards[k + 1] - cards[k] == 54) {
								k++;
							}
						}
						for (int k = 0; k < cardCount && rest > 0; k++) {
							if (effectiveSuit(cards[k]) != game.trumpSuit && rankOf(cards[k]) != 8
									&& rankOf(cards[k]) != 11) {
								moveToPlayed(k);
								rest--;
								k--;
							}
						}
						for (int k = 0; k < cardCount && rest > 0; k++) {
							if (rankOf(cards[k]) != game.rankShown && rankOf(cards[k]) != 13
									&& rankOf(cards[k]) != 8 && rankOf(cards[k]) != 11) {
								moveToPlayed(k);
								rest--;
								k--;
							}
						}
						int k = 0;
						while (k < cardCount && rest > 0) {
							moveToPlayed(k);
							rest--;
							k--;
							k++;
						}
						finishPlay(0);
						return 0;
					}
					// Winner already trump: a trump pair that beats it by the tier rules is
					// played.
					for (int k = 0; k < cardCount - 1; k++) {
						if (cards[k + 1] - cards[k] == 54 && (suitOf(cards[k]) == game.trumpSuit
								|| rankOf(cards[k]) == game.rankShown || rankOf(cards[k]) == 13)) {
							if (game.state.moveCount == 13) {
								if (rankOf(cards[k]) == 13 && suitOf(cards[k]) == 2 && game.state.winnerSuit == 1) {
									game.state.moveCount = rankOf(cards[k]);
									game.state.winnerSeat = seatIndex;
									game.state.winnerSuit = suitOf(cards[k]);
									moveToPlayed(k);
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							} else if (game.state.moveCount == game.rankShown) {
								if (rankOf(cards[k]) == 13 || rankOf(cards[k]) == game.rankShown
										&& suitOf(cards[k]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit) {
									game.state.moveCount = rankOf(cards[k]);
									game.state.winnerSeat = seatIndex;
									game.state.winnerSuit = suitOf(cards[k]);
									moveToPlayed(k);
									moveToPlayed(k);
									finishPlay(0);
									return 0;
								}
							} else if (rankOf(cards[k]) == game.rankShown || rankOf(cards[k]) > game.state.moveCount) {
								game.state.moveCount = rankOf(cards[k]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[k]);
								moveToPlayed(k);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						}
					}
					int rest = 2;
					for (int k = 0; k < cardCount && rest > 0; k++) {
						if (effectiveSuit(cards[k]) != game.trumpSuit && rankOf(cards[k]) != 8
								&& rankOf(cards[k]) != 11 && cards[k + 1] - cards[k] != 54) {
							moveToPlayed(k);
							rest--;
							k--;
						} else if (cards[k + 1] - cards[k] == 54) {
							k++;
						}
					}
					for (int k = 0; k < cardCount && rest > 0; k++) {
						if (effectiveSuit(cards[k]) != game.trumpSuit && rankOf(cards[k]) != 8
								&& rankOf(cards[k]) != 11) {
							moveToPlayed(k);
							rest--;
							k--;
						}
					}
					for (int k = 0; k < cardCount && rest > 0; k++) {
						if (rankOf(cards[k]) != game.rankShown && rankOf(cards[k]) != 13
								&& rankOf(cards[k]) != 8 && rankOf(cards[k]) != 11) {
							moveToPlayed(k);
							rest--;
							k--;
						}
					}
					int k = 0;
					while (k < cardCount && rest > 0) {
						moveToPlayed(k);
						rest--;
						k--;
						k++;
					}
					finishPlay(0);
					return 0;
				}
				// Trump pair lead, partner not winning: a winning trump pair, else any trump pair,
				// else two trump cards after clearing column 9, else front cards after clearing
				// column 4.
				for (int k = 0; k < cardCount - 1; k++) {
					if (cards[k + 1] - cards[k] == 54 && (suitOf(cards[k]) == game.trumpSuit
							|| rankOf(cards[k]) == game.rankShown || rankOf(cards[k]) == 13)) {
						if (game.state.moveCount == 13) {
							if (rankOf(cards[k]) == 13 && suitOf(cards[k]) == 2 && game.state.winnerSuit == 1) {
								game.state.moveCount = rankOf(cards[k]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[k]);
								moveToPlayed(k);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						} else if (game.state.moveCount == game.rankShown) {
							if (rankOf(cards[k]) == 13 || rankOf(cards[k]) == game.rankShown
									&& suitOf(cards[k]) == game.trumpSuit && game.state.winnerSuit != game.trumpSuit) {
								game.state.moveCount = rankOf(cards[k]);
								game.state.winnerSeat = seatIndex;
								game.state.winnerSuit = suitOf(cards[k]);
								moveToPlayed(k);
								moveToPlayed(k);
								finishPlay(0);
								return 0;
							}
						} else if (rankOf(cards[k]) == game.rankShown || rankOf(cards[k]) > game.state.moveCount) {
							game.state.moveCount = rankOf(cards[k]);
							game.state.winnerSeat = seatIndex;
							game.state.winnerSuit = suitOf(cards[k]);
							moveToPlayed(k);
							moveToPlayed(k);
							finishPlay(0);
							return 0;
						}
					}
				}
				for (int k = 0; k < cardCount - 1; k++) {
					if (cards[k + 1] - cards[k] == 54 && (suitOf(cards[k]) == game.trumpSuit
							|| rankOf(cards[k]) == game.rankShown || rankOf(cards[k]) == 13)) {
						moveToPlayed(k);
						moveToPlayed(k);
						finishPlay(0);
						return 0;
					}
				}
				game.seatMarks[seatIndex - 1][9] = 0;
				int need = 2;
				for (int k = 0; k < cardCount && need > 0; k++) {
					if (suitOf(cards[k]) == game.trumpSuit || rankOf(cards[k]) == game.rankShown
							|| rankOf(cards[k]) == 13) {
						moveToPlayed(k);
						k--;
						need--;
					}
				}
				if (need == 0) {
					finishPlay(0);
					return 0;
				}
				game.seatMarks[seatIndex - 1][4] = 0;
				for (; 0 < cardCount && need > 0; need--)
					moveToPlayed(0);
				finishPlay(0);
				return 0;
			}
			// Run-of-pairs lead, partner not winning: as in the partner-winning case, but fill
			// cards avoid trump, point cards and broken pairs first.
			if (game.state.leadShape == 3) {
				int half = game.state.leadCount / 2;
				int run = 0;
				int k;
				// Stops early enough that a run of leadCount cards can still fit in the hand.
				for (k = 0; k < cardCount - game.state.leadCount + 1 && run < half; k++) {
					if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.state.leadSuit) {
						run = runLength(game.state.leadSuit, k + 2);
					}
				}
				int start = k - 1;
				if (run >= half) {
					for (int n = 0; n < game.state.leadCount; n++)
						moveToPlayed(start);
					finishPlay(0);
					return 0;
				}
				int pairsLeft = half;
				for (int m = 0; m < cardCount - 1 && pairsLeft > 0; m++) {
					if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.state.leadSuit) {
						pairsLeft--;
						moveToPlayed(m);
						moveToPlayed(m);
						m--;
					}
				}
				if (pairsLeft == 0) {
					finishPlay(0);
					return 0;
				}
				int need = pairsLeft * 2;
				for (int m = 0; m < cardCount && need > 0; m++) {
					if (effectiveSuit(cards[m]) == game.state.leadSuit) {
						need--;
						moveToPlayed(m);
						m--;
					}
				}
				if (need == 0) {
					finishPlay(0);
					return 0;
				}
				int rest = need;
				for (int m = 0; m < cardCount - 1 && rest > 0; m++) {
					if (effectiveSuit(cards[m]) != game.trumpSuit && rankOf(cards[m]) != 8
							&& rankOf(cards[m]) != 11 && cards[m + 1] - cards[m] != 54) {
						moveToPlayed(m);
						rest--;
						m--;
					} else if (cards[m + 1] - cards[m] == 54) {
						m++;
					}
				}
				for (int m = 0; m < cardCount && rest > 0; m++) {
					if (effectiveSuit(cards[m]) != game.trumpSuit && rankOf(cards[m]) != 8
							&& rankOf(cards[m]) != 11) {
						moveToPlayed(m);
						rest--;
						m--;
					}
				}
				for (int m = 0; m < cardCount && rest > 0; m++) {
					if (rankOf(cards[m]) != game.rankShown && rankOf(cards[m]) != 13
							&& rankOf(cards[m]) != 8 && rankOf(cards[m]) != 11) {
						moveToPlayed(m);
						rest--;
						m--;
					}
				}
				int m = 0;
				while (m < cardCount && rest > 0) {
					moveToPlayed(m);
					rest--;
					m--;
					m++;
				}
				finishPlay(0);
				return 0;
			}
			// Mixed lead, partner not winning: holding the led suit, pairs first, then non-point
			// led-suit cards, then non-point cards that are not rank 13 or rankShown; void, a
			// trump ruff is tried with the same tests as the partner-winning case, else leadCount
			// low non-point cards are shed.
			if (game.state.leadShape == 4) {
				if (game.state.leadSuit != game.trumpSuit) {
					int first;
					for (first = 0; first < cardCount && effectiveSuit(cards[first]) != game.state.leadSuit; first++) {
					}
					if (first < cardCount) {
						int pairsNeeded = (game.state.slots[1] + game.state.slots[2]) / 2;
						for (int m = first; m < cardCount - 1 && pairsNeeded > 0; m++) {
							if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.state.leadSuit) {
								moveToPlayed(m);
								moveToPlayed(m);
								m--;
								pairsNeeded--;
							}
						}
						int need = game.state.slots[0] + pairsNeeded * 2;
						for (int m = first; m < cardCount && need > 0; m++) {
							if (effectiveSuit(cards[m]) == game.state.leadSuit && rankOf(cards[m]) != 11
									&& rankOf(cards[m]) != 8) {
								moveToPlayed(m);
								m--;
								need--;
							}
						}
						for (int m = first; m < cardCount && need > 0; m++) {
							if (effectiveSuit(cards[m]) == game.state.leadSuit) {
								moveToPlayed(m);
								m--;
								need--;
							}
						}
						for (int m = 0; m < cardCount && need > 0; m++) {
							if (rankOf(cards[m]) != 11 && rankOf(cards[m]) != 8 && rankOf(cards[m]) != 13
									&& rankOf(cards[m]) != game.rankShown) {
								moveToPlayed(m);
								m--;
								need--;
							}
						}
						int m = 0;
						while (m < cardCount && need > 0) {
							moveToPlayed(m);
							m--;
							need--;
							m++;
						}
						finishPlay(0);
						return 0;
					}
					int run = 0;
					int half = game.state.slots[2] / 2;
					int k;
					for (k = 0; k < cardCount - 1 && run < half; k++) {
						if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.trumpSuit) {
							run = runLength(game.trumpSuit, k + 2);
						}
					}
					int start = k - 1;
					if (run >= half) {
						if (half <= 0) {
							int pairs = 0;
							int pairLimit = game.state.slots[1] / 2;
							for (int m = 0; m < cardCount - 1; m++) {
								if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
									pairs++;
								}
							}
							if (pairs >= pairLimit) {
								if (pairLimit > 0) {
									int last;
									for (last = cardCount - 2; last > 0 && (cards[last + 1] - cards[last] != 54
											|| effectiveSuit(cards[last]) != game.trumpSuit); last--) {
									}
									if (game.state.winnerSuit == game.state.leadSuit && game.state.moveCount != 13
											&& game.state.moveCount != game.rankShown
											|| beats(rankOf(cards[last]), suitOf(cards[last])) == 1) {
										int rank = rankOf(cards[last]);
										int suit = suitOf(cards[last]);
										int need = game.state.slots[0] + game.state.slots[1];
										int trumps = 0;
										for (int m = 0; m < cardCount; m++) {
											if (effectiveSuit(cards[m]) == game.trumpSuit) {
												trumps++;
											}
										}
										if (trumps >= need) {
											game.state.moveCount = rank;
											game.state.winnerSuit = suit;
											game.state.winnerSeat = seatIndex;
											int pairsToPlay = game.state.slots[1] / 2;
											for (int m = cardCount - 2; m > 0; m--) {
												if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
													moveToPlayed(m);
													moveToPlayed(m);
													pairsToPlay--;
													break;
												}
											}
											for (int m = 0; m < cardCount - 1 && pairsToPlay > 0; m++) {
												if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
													moveToPlayed(m);
													moveToPlayed(m);
													pairsToPlay--;
													m--;
												}
											}
											int singles = game.state.slots[0];
											for (int m = 0; m < cardCount && singles > 0; m++) {
												if (effectiveSuit(cards[m]) == game.trumpSuit) {
													moveToPlayed(m);
													singles--;
													m--;
												}
											}
											finishPlay(0);
											return 0;
										}
									}
								} else {
									int need = game.state.slots[0];
									int trumps = 0;
									for (int m = 0; m < cardCount; m++) {
										if (effectiveSuit(cards[m]) == game.trumpSuit) {
											trumps++;
										}
									}
									if (trumps >= need && (game.state.winnerSuit == game.state.leadSuit
											&& game.state.moveCount != 13 && game.state.moveCount != game.rankShown
											|| beats(rankOf(cards[cardCount - 1]), suitOf(cards[cardCount - 1])) == 1)) {
										int rank = rankOf(cards[cardCount - 1]);
										int suit = suitOf(cards[cardCount - 1]);
										game.state.winnerSeat = seatIndex;
										moveToPlayed(cardCount - 1);
										game.state.moveCount = rank;
										game.state.winnerSuit = suit;
										int rest = game.state.leadCount - 1;
										for (int m = 0; m < cardCount && rest > 0; m++) {
											if (cards[m + 1] - cards[m] == 54) {
												m++;
											} else if (effectiveSuit(cards[m]) == game.trumpSuit
													&& rankOf(cards[m]) != game.rankShown && rankOf(cards[m]) != 13) {
												moveToPlayed(m);
												rest--;
												m--;
											}
										}
										if (rest == 0) {
											finishPlay(0);
											return 0;
										}
										for (int m = 0; m < cardCount && rest > 0; m++) {
											if (effectiveSuit(cards[m]) == game.trumpSuit) {
												moveToPlayed(m);
												rest--;
												m--;
											}
										}
										finishPlay(0);
										return 0;
									}
								}
							}
						} else if (game.state.winnerSuit == game.state.leadSuit && game.state.moveCount != 13
								&& game.state.moveCount != game.rankShown
								|| beats(rankOf(cards[start]), suitOf(cards[start])) == 1) {
							int rank = rankOf(cards[start]);
							int suit = suitOf(cards[start]);
							int pairs = 0;
							int pairLimit = game.state.slots[2] / 2 + game.state.slots[1] / 2;
							for (int m = 0; m < cardCount - 1; m++) {
								if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
									pairs++;
								}
							}
							if (pairs >= pairLimit) {
								int need = game.state.slots[0] + game.state.slots[1] + game.state.slots[2];
								int trumps = 0;
								for (int m = 0; m < cardCount; m++) {
									if (effectiveSuit(cards[m]) == game.trumpSuit) {
										trumps++;
									}
								}
								if (trumps >= need) {
									game.state.moveCount = rank;
									game.state.winnerSuit = suit;
									game.state.winnerSeat = seatIndex;
									int runFound = 0;
									int runPairs = game.state.slots[2] / 2;
									int p;
									for (p = 0; p < cardCount && runFound < runPairs; p++) {
										if (cards[p + 1] - cards[p] == 54 && effectiveSuit(cards[p]) == game.trumpSuit) {
											runFound = runLength(game.trumpSuit, p + 2);
										}
									}
									int runStart = p - 1;
									for (; runPairs > 0; runPairs--) {
										moveToPlayed(runStart);
										moveToPlayed(runStart);
									}
									int pairsToPlay = game.state.slots[1] / 2;
									for (int m = 0; m < cardCount - 1 && pairsToPlay > 0; m++) {
										if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.trumpSuit) {
											moveToPlayed(m);
											moveToPlayed(m);
											pairsToPlay--;
											m--;
										}
									}
									int singles = game.state.slots[0];
									for (int m = 0; m < cardCount && singles > 0; m++) {
										if (effectiveSuit(cards[m]) == game.trumpSuit) {
											moveToPlayed(m);
											singles--;
											m--;
										}
									}
									finishPlay(0);
									return 0;
								}
							}
						}
					}
					int rest = game.state.leadCount;
					for (int m = 0; m < cardCount && rest > 0; m++) {
						if (rankOf(cards[m]) != 11 && rankOf(cards[m]) != 8 && rankOf(cards[m]) != 13
								&& rankOf(cards[m]) != game.rankShown) {
							moveToPlayed(m);
							m--;
							rest--;
						}
					}
					int m = 0;
					while (m < cardCount && rest > 0) {
						moveToPlayed(m);
						m--;
						rest--;
						m++;
					}
					finishPlay(0);
					return 0;
				}
				int pairs = (game.state.slots[2] + game.state.slots[1]) / 2;
				for (int k = 0; k < cardCount - 1 && pairs > 0; k++) {
					if (cards[k + 1] - cards[k] == 54 && effectiveSuit(cards[k]) == game.trumpSuit) {
						moveToPlayed(k);
						moveToPlayed(k);
						pairs--;
						k = 0;
					}
				}
				int need = pairs * 2 + game.state.slots[0];
				for (int k = 0; k < cardCount && need > 0; k++) {
					if (effectiveSuit(cards[k]) == game.trumpSuit) {
						moveToPlayed(k);
						need--;
						k = 0;
					}
				}
				for (; need > 0; need--)
					moveToPlayed(0);
				finishPlay(0);
				return 0;
			}
			return 0;
		} catch (IndexOutOfBoundsException indexoutofboundsexception) {
			indexoutofboundsexception.printStackTrace();
			return 0;
		}
	}

	/**
	 * Picks eight bottom cards without removing them, writing them to game.bottomCards and flagging
	 * their indexes. Pairs of rank 8 and up and trump pairs are kept; other plain cards are taken
	 * in hand order.
	 */
	public boolean[] pickFirstEight() {
		boolean[] flags = new boolean[cards.length];
		int count = 0, idx = 0;
		for (; idx < cardCount && cards[idx] != 255; idx++) {
			// Two copies of a card of rank 8 or more, or of trump, are both skipped so the pair
			// stays in hand.
			boolean combo = cards[idx + 1] - cards[idx] == 54 &&
				(rankOf(cards[idx]) >= 8 || effectiveSuit(cards[idx]) == game.trumpSuit);
			if (combo) {
				idx++;
			} else if (rankOf(cards[idx]) <= 12 && effectiveSuit(cards[idx]) != game.trumpSuit) {
				flags[idx] = true;
				game.bottomCards[count] = cards[idx];
				count = count + 1;
				if (count == 8) break;
			}
		}
		// Fewer than eight found: the unflagged cards from the front fill the rest, so a hand of
		// only trump and kept pairs gives its first eight cards.
		if (count != 8) {
			for (idx = 0; count != 8; idx++) {
				if (flags[idx])
					continue;
				flags[idx] = true;
				game.bottomCards[count] = cards[idx];
				count = count + 1;
			}
		}
		return flags;
	}

	/**
	 * Computer lead. known adds game.playedCards (cards already played) to this hand's counts, plus
	 * the bottom eight when this seat holds them. A 0 there means the card is neither held here
	 * nor recorded as played.
	 */
	public void chooseLead(boolean flag) {
		int leadSuit = 0;
		int leadRank = 0;
		int[][] known = new int[14][9];
		for (int i = 0; i < 14; i++) {
			for (int l = 0; l < game.deckCount * 4 + 1; l++) {
				known[i][l] = countTable[i][l] + game.playedCards[i][l];
			}
		}

		if (seatIndex == game.dealerSeat) {
			for (int j = 0; j < 8; j++) {
				int rank = rankOf(game.bottomCards[j]);
				int suit = suitOf(game.bottomCards[j]);
				if (game.bottomCards[j] >= 54)
					suit += 4;
				known[rank][suit + 1] = 1;
			}
		}
		try {
			// archivedCount starts at 0 so finishPlay copies only this lead into prevCards.
			archivedCount = 0;
			int run = 0;
			int k;
			// Finds the first plain pair that starts a run of at least two pairs; leadSuit and
			// leadRank hold that card's suit and rank.
			for (k = 0; k < cardCount; k++) {
				leadSuit = effectiveSuit(cards[k]);
				leadRank = rankOf(cards[k]);
				if (cards[k + 1] - cards[k] == 54 && leadSuit != game.trumpSuit) {
					run = runLength(leadSuit, k + 2);
					if (run >= 2)
						break;
				}
			}

			if (run >= 2) {
				// Counts consecutive ranks above the run, starting at leadRank + run + 1 and
				// skipping rankShown, where neither copy is held or played; a run of two from rank
				// 4 starts the count at 7. Once gap reaches run, the run is led alone as shape 3.
				int gap = 0;
				for (int r = leadRank + run + 1; r < 13; r++) {
					if (r != game.rankShown) {
						if (known[r][leadSuit + 1] == 0 && known[r][leadSuit + 5] == 0) {
							if (++gap >= run)
								break;
						} else {
							gap = 0;
						}
					}
				}
				if (gap >= run) {
					int n = 2 * run;
					game.state.leadShape = 3;
					game.state.leadCount = n;
					game.state.moveCount = rankOf(cards[k]);
					game.state.winnerSuit = suitOf(cards[k]);
					game.state.leadSuit = suitOf(cards[k]);
					game.state.winnerSeat = seatIndex;
					for (; n > 0; n--)
						moveToPlayed(k);
					finishPlay(0);
					return;
				}
				// Otherwise the run becomes part of a mixed lead: slots[2] holds its cards, and
				// led-suit pairs and singles with every higher rank accounted for are added.
				int n = 2 * run;
				game.state.slots[2] = n;
				game.state.leadSuit = effectiveSuit(cards[k]);
				game.state.moveCount = rankOf(cards[k]);
				for (; n > 0; n--)
					moveToPlayed(k);
				for (int m = 0; m < cardCount; m++) {
					if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.state.leadSuit) {
						int rank = rankOf(cards[m]);
						int r;
						// A pair joins when each higher rank other than rankShown has at least one
						// copy known.
						for (r = rank + 1; r < 13 && (r == game.rankShown
								|| (known[r][game.state.leadSuit + 1] != 0 || known[r][game.state.leadSuit + 5] != 0)); r++) {
						}
						if (r == 13) {
							game.state.slots[1] = game.state.slots[1] + 2;
							moveToPlayed(m);
							moveToPlayed(m);
						}
					}
				}
				for (int m = 0; m < cardCount; m++) {
					if (effectiveSuit(cards[m]) == game.state.leadSuit) {
						int rank = rankOf(cards[m]);
						int r;
						// A single joins only when both copies of each higher rank are known.
						for (r = rank + 1; r < 13 && (r == game.rankShown
								|| known[r][game.state.leadSuit + 1] != 0 && known[r][game.state.leadSuit + 5] != 0); r++) {
						}
						if (r == 13) {
							game.state.slots[0] = game.state.slots[0] + 1;
							moveToPlayed(m);
						}
					}
				}
				// leadCount adds the three slot counts; with no extra pairs or singles the lead is
				// a plain run.
				if (game.state.slots[0] == 0 && game.state.slots[1] == 0)
					game.state.leadShape = 3;
				else
					game.state.leadShape = 4;
				game.state.leadCount = game.state.slots[0] + game.state.slots[1] + game.state.slots[2];
				game.state.winnerSuit = game.state.leadSuit;
				game.state.winnerSeat = seatIndex;
				finishPlay(0);
				return;
			}
			int top = 0;
			// No run: the first plain pair with every higher rank accounted for is led, with
			// further such pairs and singles of its suit.
			for (int m = 0; m < cardCount - 1; m++) {
				if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) != game.trumpSuit) {
					int rank = rankOf(cards[m]);
					int suit = suitOf(cards[m]);
					for (top = rank + 1; top < 13
							&& (known[top][suit + 1] != 0 || known[top][suit + 5] != 0 || top == game.rankShown); top++) {
					}
					if (top == 13) {
						game.state.slots[1] = 2;
						game.state.moveCount = rankOf(cards[m]);
						game.state.leadSuit = suitOf(cards[m]);
						moveToPlayed(m);
						moveToPlayed(m);
						break;
					}
				}
			}
			if (top == 13) {
				for (int m = 0; m < cardCount - 1; m++) {
					if (cards[m + 1] - cards[m] == 54 && effectiveSuit(cards[m]) == game.state.leadSuit) {
						int r;
						for (r = rankOf(cards[m]) + 1; r < 13 && (r == game.rankShown
								|| (known[r][game.state.leadSuit + 1] != 0 || known[r][game.state.leadSuit + 5] != 0)); r++) {
						}
						if (r == 13) {
							game.state.slots[1] = game.state.slots[1] + 2;
							moveToPlayed(m);
							moveToPlayed(m);
						}
					}
				}
				for (int m = 0; m < cardCount; m++) {
					if (effectiveSuit(cards[m]) == game.state.leadSuit) {
						int r;
						for (r = rankOf(cards[m]) + 1; r < 13 && (r == game.rankShown
								|| known[r][game.state.leadSuit + 1] != 0 && known[r][game.state.leadSuit + 5] != 0); r++) {
						}
						if (r == 13) {
							game.state.slots[0] = game.state.slots[0] + 1;
							moveToPlayed(m);
						}
					}
				}
				// leadCount is the card total of slots 0 and 1; a value of 2 means the pair
				// went alone.
				game.state.leadCount = 0;
				game.state.leadCount = game.state.slots[0] + game.state.slots[1];
				if (game.state.leadCount == 2)
					game.state.leadShape = 2;
				else
					game.state.leadShape = 4;
				game.state.winnerSuit = game.state.leadSuit;
				game.state.winnerSeat = seatIndex;
				finishPlay(0);
				return;
			}
			int scan = 0;
			// Top single: trump comes last in hand order, so the scan stops at the first trump
			// card. nextSeat and scan are the 0-based seatMarks rows of the seat after and the
			// seat before this one; seat 1 uses rows 1 and 3.
			for (int m = 0; m < cardCount; m++) {
				int rank = rankOf(cards[m]);
				int suit = effectiveSuit(cards[m]);
				if (suit == game.trumpSuit)
					break;
				int nextSeat = seatIndex;
				if (nextSeat == 4)
					nextSeat = 0;
				scan = seatIndex - 2;
				if (seatIndex == 1)
					scan = 3;
				// Both neighbours must still show the suit, and both copies of every higher rank
				// must be known.
				if (game.seatMarks[nextSeat][suit] == 1 && game.seatMarks[scan][suit] == 1) {
					for (scan = rank + 1; scan < 13
							&& (known[scan][suit + 1] != 0 && known[scan][suit + 5] != 0 || scan == game.rankShown); scan++) {
					}
					if (scan == 13) {
						game.state.slots[0] = 1;
						game.state.leadSuit = effectiveSuit(cards[m]);
						game.state.moveCount = rankOf(cards[m]);
						moveToPlayed(m);
						break;
					}
				}
			}
			if (scan == 13) {
				for (int m = 0; m < cardCount; m++) {
					if (effectiveSuit(cards[m]) == game.state.leadSuit) {
						int r;
						for (r = rankOf(cards[m]) + 1; r < 13 && (r == game.rankShown
								|| known[r][game.state.leadSuit + 1] != 0 && known[r][game.state.leadSuit + 5] != 0); r++) {
						}
						if (r == 13) {
							game.state.slots[0] = game.state.slots[0] + 1;
							moveToPlayed(m);
						}
					}
				}
				// One card leads as a single; more make a mixed lead.
				if (game.state.slots[0] == 1)
					game.state.leadShape = 1;
				else
					game.state.leadShape = 4;
				game.state.leadCount = game.state.slots[0];
				game.state.winnerSuit = game.state.leadSuit;
				game.state.winnerSeat = seatIndex;
				finishPlay(0);
				return;
			}
			// Only the first pair in the hand is considered: if it is a plain pair starting with a
			// first-deck card and not rank 13 or rankShown it is led as shape 2, otherwise the
			// search stops.
			int pos = 0;
			while (pos < cardCount - 1) {
				if (cards[pos] >= 54 || cards[pos + 1] - cards[pos] != 54) {
					pos++;
					continue;
				}
				int rank = rankOf(cards[pos]);
				if (suitOf(cards[pos]) != game.trumpSuit && rank != game.rankShown && rank != 13) {
					game.state.leadShape = 2;
					game.state.leadCount = 2;
					game.state.moveCount = rankOf(cards[pos]);
					game.state.winnerSuit = suitOf(cards[pos]);
					game.state.leadSuit = suitOf(cards[pos]);
					game.state.winnerSeat = seatIndex;
					moveToPlayed(pos);
					moveToPlayed(pos);
					finishPlay(0);
					return;
				}
				break;
			}
			// The partner's seatMarks row is partner - 1.
			int partner = seatIndex + 2;
			if (partner > 4)
				partner %= 4;
			// 对家某门已断时，出该门的牌
			if (game.seatMarks[partner - 1][4] == 1) {
				// Each plain suit with a 0 mark for the partner is tried, leading its first card
				// that is not rank 13 or rankShown.
				for (int s = 0; s < 4; s++) {
					if (game.seatMarks[partner - 1][s] == 0 && s != game.trumpSuit) {
						for (int m = 0; m < cardCount; m++) {
							if (suitOf(cards[m]) == s && rankOf(cards[m]) != 13 && rankOf(cards[m]) != game.rankShown) {
								game.state.leadShape = 1;
								game.state.leadCount = 1;
								game.state.moveCount = rankOf(cards[m]);
								game.state.winnerSuit = suitOf(cards[m]);
								game.state.leadSuit = suitOf(cards[m]);
								game.state.winnerSeat = seatIndex;
								moveToPlayed(m);
								finishPlay(0);
								return;
							}
						}
					}
				}
			}
			int partnerSeat = seatIndex + 2;
			if (partnerSeat > 4)
				partnerSeat %= 4;
			// Same partner test, now leading the first trump below rank 11 that is not rank 13 or
			// rankShown and not half of a pair; pairs are stepped over.
			if (game.seatMarks[partnerSeat - 1][4] == 1) {
				for (int m = 0; m < cardCount; m++) {
					if (rankOf(cards[m]) < 11 && rankOf(cards[m]) != game.rankShown && rankOf(cards[m]) != 13
							&& suitOf(cards[m]) == game.trumpSuit) {
						if (cards[m + 1] - cards[m] != 54) {
							game.state.leadShape = 1;
							game.state.leadCount = 1;
							game.state.moveCount = rankOf(cards[m]);
							game.state.winnerSuit = suitOf(cards[m]);
							game.state.leadSuit = game.trumpSuit;
							game.state.winnerSeat = seatIndex;
							moveToPlayed(m);
							finishPlay(0);
							return;
						}
						m++;
					}
				}
			}
			// Fallback: a lone cards[0] is led, with a rank 13 or rankShown card leading the trump
			// suit.
			if (cards[1] - cards[0] != 54) {
				game.state.leadShape = 1;
				game.state.leadCount = 1;
				game.state.moveCount = rankOf(cards[0]);
				game.state.winnerSuit = suitOf(cards[0]);
				game.state.leadSuit = suitOf(cards[0]);
				if (rankOf(cards[0]) == 13 || rankOf(cards[0]) == game.rankShown) {
					game.state.leadSuit = game.trumpSuit;
				}
				game.state.winnerSeat = seatIndex;
				moveToPlayed(0);
				finishPlay(0);
				return;
			}
			// cards[0] starts a pair: j6 counts further pairs at 2 * j6 while their ranks continue
			// the run. Below rankShown each step is one rank; at rankShown the rank is skipped and
			// base shifts up one. With rankShown other than 12, step 13 wants a non-trump
			// rankShown pair, 14 the trump rankShown pair and 15 a rank 13 suit 1 pair. One pair
			// leads as shape 2, more as shape 3.
			if (cards[1] - cards[0] == 54) {
				int pairs = 1;
				int base = rankOf(cards[0]);
				for (int j6 = 1; j6 < 13 && j6 * 2 + 1 < cardCount && cards[j6 * 2 + 1] - cards[j6 * 2] == 54; j6++) {
					if (base + j6 < game.rankShown) {
						if (rankOf(cards[j6 * 2]) != base + j6)
							break;
						pairs++;
					} else if (base + j6 == game.rankShown && game.rankShown != 12) {
						if (rankOf(cards[j6 * 2]) != base + j6 + 1)
							break;
						pairs++;
						base++;
					} else if (base + j6 == game.rankShown && game.rankShown == 12) {
						if (rankOf(cards[j6 * 2]) != base + j6 || suitOf(cards[j6 * 2]) == game.trumpSuit)
							break;
						pairs++;
					} else if (base + j6 == 13 && game.rankShown != 12) {
						if (rankOf(cards[j6 * 2]) != game.rankShown || suitOf(cards[j6 * 2]) == game.trumpSuit)
							break;
						pairs++;
					} else if (base + j6 == 14 && game.rankShown != 12) {
						if (rankOf(cards[j6 * 2]) != game.rankShown || suitOf(cards[j6 * 2]) != game.trumpSuit)
							break;
						pairs++;
					} else if (base + j6 == 15 && game.rankShown != 12) {
						if (rankOf(cards[j6 * 2]) != 13 || suitOf(cards[j6 * 2]) != 1)
							break;
						pairs++;
					} else if (base + j6 == 16 && game.rankShown != 12) {
						if (rankOf(cards[j6 * 2]) != 13 || suitOf(cards[j6 * 2]) != 2)
							break;
						pairs++;
					} else if (base + j6 == 13 && game.rankShown == 12) {
						if (rankOf(cards[j6 * 2]) != game.rankShown || suitOf(cards[j6 * 2]) != game.trumpSuit)
							break;
						pairs++;
					} else if (base + j6 == 14 && game.rankShown == 12) {
						if (rankOf(cards[j6 * 2]) != 13 || suitOf(cards[j6 * 2]) != 1)
							break;
						pairs++;
					} else if (base + j6 == 15 && game.rankShown == 12) {
						if (rankOf(cards[j6 * 2]) != 13 || suitOf(cards[j6 * 2]) != 2)
							break;
						pairs++;
					} else {
						if (base + j6 <= game.rankShown || game.rankShown == 12 || base + j6 >= 13
								|| rankOf(cards[j6 * 2]) != base + j6)
							break;
						pairs++;
					}
				}
				if (pairs == 1) {
					game.state.leadShape = 2;
					game.state.leadCount = 2;
				} else {
					game.state.leadShape = 3;
					game.state.leadCount = pairs * 2;
				}
				game.state.leadSuit = game.trumpSuit;
				game.state.winnerSeat = seatIndex;
				game.state.winnerSuit = suitOf(cards[0]);
				game.state.moveCount = rankOf(cards[0]);
				for (int n = 0; n < pairs; n++) {
					moveToPlayed(0);
					moveToPlayed(0);
				}
				finishPlay(0);
				return;
			}
			return;
		} catch (IndexOutOfBoundsException indexoutofboundsexception) {
			indexoutofboundsexception.printStackTrace();
			return;
		}
	}

	// 判断点数 j（花色 l）能否接在点数 i（花色 k）之后组成拖拉机
	private int isNextInRun(int i, int j, int k, int l) {
		// Below rankShown - 1 the next rank must be one higher: with rankShown 7, rank 4 links
		// only to 5.
		if (i <= game.rankShown - 2) {
			if (j - i == 1)
				return 1;
			else
				return 0;
		}
		// Just below rankShown the link skips it: with rankShown 7, rank 6 links to 8. When
		// rankShown is 11, rank 10 links to 11 only if k is not trump.
		if (i == game.rankShown - 1) {
			if (game.rankShown == 11) {
				if (j - i == 1 && k != game.trumpSuit)
					return 1;
				else
					return 0;
			}
			if (j - i == 2)
				return 1;
			else
				return 0;
		}
		// From rankShown, a trump-suit card links to rank 13 suit 0 and any other to the
		// trump-suit rankShown card.
		if (i == game.rankShown) {
			if (k == game.trumpSuit) {
				if (j == 13 && l == 0)
					return 1;
				else
					return 0;
			}
			if (j == game.rankShown && l == game.trumpSuit)
				return 1;
			else
				return 0;
		}
		// Above rankShown, rank 13 links to a rank 13 of higher suit, ranks up to 11 link one up,
		// and rank 12 links to a non-trump rankShown card.
		if (i > game.rankShown || i == 13) {
			if (i == 13) {
				if (k < l && j == 13)
					return 1;
				else
					return 0;
			}
			if (i <= 11) {
				if (j - i == 1)
					return 1;
				else
					return 0;
			}
			if (i == 12) {
				if (j == game.rankShown && l != game.trumpSuit)
					return 1;
				else
					return 0;
			}
		}
		return 0;
	}

	/**
	 * Hides this seat's shown play before the game starts the turn of seat i.
	 */
	public void onCardClick(int i) {
		commitIfPending();
		game.beginPlayerTurn(i);
	}

	/**
	 * Draws a status image centered in the seat's panel at startX, startY, 44 pixels higher in
	 * layout 3; the name background repaints the panel instead.
	 */
	public void drawCardImage(String s) {
		Image image = null;
		int i = startX;
		int j = startY;
		if (layoutMode == 3)
			j -= 44;
		if (s == "/images/WaitOn.png") {
			image = GameState.waitOnImage;
		}
		if (s == "/images/WaitOff.png") {
			image = GameState.waitOffImage;
		}
		if (s == "/images/ok.png") {
			image = GameState.trumpImage;
		}
		if (s == "background")
			game.repaintRegion(i, j, GameConfig.panelWidth,
					GameConfig.panelHeight);
		else
			game.graphics.drawImage(image,
					i + (GameConfig.panelWidth - image.getWidth()) / 2,
					j + (GameConfig.panelHeight - image.getHeight()) / 2, 0);
	}

	// 大小王和级牌一律算作主牌花色
	private int effectiveSuit(int i) {
		// Card 61 is rank 1, suit 3 of the second deck, so this returns 3 unless rank 1 is
		// rankShown, when it returns trumpSuit.
		if (rankOf(i) != 13 && rankOf(i) != game.rankShown) {
			if (i <= 53)
				return i % 4;
			return (i - 54) % 4;
		}
		return game.trumpSuit;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Two passes, counting then copying, so the result holds exactly the selected cards in hand
	 * order; only indexes below cardCount are read.
	 */
	public int[] selectedCards() {
		int l2 = 0, i3 = 0;
		for (int i = 0; i < cardCount; i++) {
			if (selected[i])
				l2++;
		}

		int[] aint = new int[l2];
		for (int j3 = 0; j3 < cardCount; j3++) {
			if (selected[j3]) {
				aint[i3] = cards[j3];
				i3++;
			}
		}
		return aint;
	}

	public int countOf(int[] ai) {
		return ai.length;
	}

	public int selectedCount() {
		return countOf(selectedCards());
	}

	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * 1 when canBid allows some suit 0..4, suit 4 being the rank 13 bid.
	 */
	public int hasAnyMove() {
		for (int i = 0; i < 5; i++)
			if (canBid(i) == 1)
				return 1;

		return 0;
	}

	/**
	 * Inserts i before the first entry whose face value, code % 54, is larger, or before the first
	 * 255, shifting the tail right and dropping the last slot. Into 5, 20, 255 the code 74 (face
	 * 20) goes at index 2, after its first-deck copy. A full array has no free slot, so after the
	 * message the write at ai.length throws.
	 */
	public int insertSorted(int i, int[] ai) {
		int k;
		for (k = 0; k < ai.length && (ai[k] % 54 <= i % 54 && ai[k] != 255); k++)
			;

		for (int j = ai.length - 1; j >= k + 1; j--)
			ai[j] = ai[j - 1];

		if (k == ai.length)
			System.out.println("InLine Error");
		ai[k] = i;
		return k;
	}

	/**
	 * Case 3 selects the card under the cursor; if it was already selected, the fall-through into
	 * case 4 deselects it, so case 3 toggles. Case 4 deselects, and if the card was not selected
	 * falls through to case 1 and moves the cursor back. Case 6 plays the selection, if any, then
	 * pauses the game.
	 */
	private void handleKey(int i) {
		switch (i) {
		case 3:
			if (setSelected(true))
				break;
		case 4:
			if (setSelected(false))
				break;
		case 1:
			moveCursorUp();
			break;
		case 2:
			moveCursorDown();
			break;
		case 6: {
			int[] ai = selectedCards();
			if (ai.length <= 0)
				return;
			playCards(ai);
			game.pauseGame();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Human bid for a suit, close to canBid but with exact bid levels; a rank 13 pair declares at
	 * level 2. Once the first declare succeeds, bidder is this seat, so the later checks cannot
	 * raise the bid in the same call.
	 */
	private void bid(int suit) {
		int i = suitCount(suit);

		if (i >= 1 && suit != 4 && game.bidLevel == 0
				&& game.bidder != seatIndex)
			declareTrump(suit, 1);

		if (i == 2 && suit != 4 && game.bidLevel == 1
				&& game.bidder != seatIndex)
			declareTrump(suit, 2);

		if (i == 2 && suit == 4 && game.bidder != seatIndex)
			declareTrump(suit, 2);
	}

	/**
	 * Phase 11 FIRE: exactly eight selected cards are buried, the shown play hidden and the next
	 * trick started; any other count only shows a message.
	 */
	private void confirmEight() {
		if (selectedCount() == 8) {
			game.phase = 0;
			discardSelected();
			commitPending();
			game.beginNextTrick();
		} else {
			game.showToast("\u8bf7\u5148\u62638\u5f20\u5e95\u724c");
		}
	}

	/**
	 * A computer seat buries at once and the play moves on; a human seat enters phase 11, where
	 * confirmEight finishes the bury.
	 */
	public void bury() {
		if (handMode == 0) {
			autoDiscard();
			game.tickPlayers();
			game.beginNextTrick();
		} else {
			game.phase = 11;
		}
	}

	/**
	 * Unlike finishPlay, this also lowers cardCount once per marked cell; saveAndClear needs that
	 * because discardSelected leaves cardCount unchanged.
	 */
	public int removeMarked() {
		for (int r = 0; r < 14; r += 1) {
			for (int c = 1; c < game.deckCount * 4 + 1; c += 1) {
				if (countTableCopy[r][c] != 0) {
					countTable[r][c] = 0;
					countTable[r][0] = countTable[r][0] - 1;
					countTableCopy[r][c] = 0;
					countTableCopy[r][0] = countTableCopy[r][0] - 1;
					cardCount = cardCount - 1;
				}
			}
		}
		return 0;
	}

	public void addPendingCount(int i) {
		if (cardCount == 0)
			cardCount = i;
		else
			cardCount += i;
	}

	/**
	 * Seats are numbered from 1; each starts as a computer seat, handMode 0, with arrays sized by
	 * gameMode.
	 */
	public static PlayerHand[] createAll(GameState globalData, int i) {
		PlayerHand[] handler = new PlayerHand[i];
		for (int j = 0; j < i; j++) {
			handler[j] = new PlayerHand(globalData);
			handler[j].seatIndex = j + 1;
			handler[j].allocate(globalData.gameMode);
			handler[j].handMode = 0;
		}

		return handler;
	}

	/**
	 * Ends a play or bury: archive moves to prevCards for drawAll, the cells marked in
	 * countTableCopy are cleared from countTable, and pendingCount takes the played count.
	 * cardCount is not touched, since the callers already lowered it. Once fewer than cardRounds
	 * cards remain, game.setSeatScore gets the count.
	 */
	protected void finishPlay(int mode) {
		for (int j = 0; j < prevCards.length; j++)
			prevCards[j] = 255;

		for (int k = 0; k < archivedCount; k++) {
			prevCards[k] = archive[k];
			archive[k] = 255;
		}

		for (int l = 0; l < 14; l++) {
			for (int i1 = 1; i1 < game.deckCount * 4 + 1; i1++) {
				if (countTableCopy[l][i1] != 0) {
					countTable[l][i1] = 0;
					countTable[l][0] = countTable[l][0] - 1;
					countTableCopy[l][i1] = 0;
					countTableCopy[l][0] = countTableCopy[l][0] - 1;
				}
			}

		}

		if (cardCount < game.cardRounds)
			game.setSeatScore(seatIndex - 1, cardCount);

		pendingCount = archivedCount;
		archivedCount = 0;
	}

	/**
	 * The bury path: like finishPlay, but removeMarked also lowers cardCount, and the selection is
	 * cleared.
	 */
	public void saveAndClear() {
		for (int i = 0; i < prevCards.length; i++)
			prevCards[i] = 255;

		for (int j = 0; j < archivedCount; j++) {
			prevCards[j] = archive[j];
			archive[j] = 255;
		}

		removeMarked();
		if (cardCount < game.cardRounds)
			game.setSeatScore(seatIndex - 1, cardCount);
		pendingCount = archivedCount;
		archivedCount = 0;
		for (int k = 0; k < selected.length; k++)
			selected[k] = false;

	}

	/**
	 * Removes ai[i] by shifting the tail left and filling the last slot with 255: removeAt(1, [3,
	 * 9, 12]) returns 9 and leaves [3, 12, 255]. An index past the end returns 255.
	 */
	public int removeAt(int i, int[] ai) {
		try {
			if (i >= ai.length) {
				System.out.println("MsgErrOutLine");
				return 255;
			}
			int j = ai[i];

			for (int k = i; k < ai.length - 1; k++)
				ai[k] = ai[k + 1];

			ai[ai.length - 1] = 255;
			return j;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 255;
	}

	/**
	 * Removes the first cards entry equal to i, clearing its countTable cell and lowering the rank
	 * total and cardCount. When found it returns cards.length - 1, where the shift loop stops;
	 * when absent, 255 with nothing changed.
	 */
	public int removeCard(int i, int j) {
		int k = 0;
		for (k = 0; k < cards.length && i != cards[k]; k++)
			;
		if (k >= cards.length) {
			System.out.println("MsgErrOutLine");
			return 255;
		}
		if (i <= 53) {
			countTable[i / 4][i % 4 + 1] = 0;
			countTable[i / 4][0] = countTable[i / 4][0] - 1;
		} else {
			countTable[(i - 54) / 4][(i - 54) % 4 + 5] = 0;
			countTable[(i - 54) / 4][0] = countTable[(i - 54) / 4][0] - 1;
		}
		int l;
		for (l = k; l < cards.length - 1; l++)
			cards[l] = cards[l + 1];

		cards[cards.length - 1] = 255;
		cardCount = cardCount - 1;

		return l;
	}

	/**
	 * As removeCard, but countTable is left as it is.
	 */
	public int removeValue(int i) {
		int j = 0;
		for (j = 0; j < cards.length && i != cards[j]; j++)
			;
		if (j >= cards.length) {
			System.out.println("MsgErrOutLine");
			return 255;
		}
		int k;
		for (k = j; k < cards.length - 1; k++)
			cards[k] = cards[k + 1];

		cards[cards.length - 1] = 255;
		cardCount = cardCount - 1;

		return k;
	}

	/**
	 * Removes the first ai entry equal to i by shifting left; an absent value only prints a
	 * message.
	 */
	public void removeFromArray(int i, int[] ai) {

		int j;

		for (j = 0; j < ai.length && ai[j] != i; j++)
			;

		if (j == ai.length) {
			System.out.println("wMsgErrOutLineValue");
			return;
		}

		for (int k = j; k < ai.length - 1; k++)
			ai[k] = ai[k + 1];

		ai[ai.length - 1] = 255;
	}

	/**
	 * A one-slot placeholder; initBuffers gives a human seat full-size arrays.
	 */
	public void initSelection() {
		selected = new boolean[1];
		for (int i = 0; i < selected.length; i++)
			selected[i] = false;

	}

	/**
	 * Mode 1 is one deck, with 5 table columns and 20 card slots; modes 2 and 6 are two decks,
	 * with 9 columns and 33 slots. A new hand needs one of these modes, since scratch is sized
	 * from cards.
	 */
	public void allocate(int mode) {
		cardCount = 0;
		pendingMoves = 0;
		archivedCount = 0;

		if (mode == 1) {
			countTable = new int[14][5];
			countTableCopy = new int[14][5];
			cards = new int[20];
			archive = new int[20];
			prevCards = new int[20];
		} else if (mode == 2) {
			countTable = new int[14][9];
			countTableCopy = new int[14][9];
			cards = new int[33];
			archive = new int[33];
			prevCards = new int[33];

		} else if (mode == 6) {
			countTable = new int[14][9];
			countTableCopy = new int[14][9];
			cards = new int[33];
			archive = new int[33];
			prevCards = new int[33];
		}

		scratch = new int[cards.length];
		counts = new int[14];
		tallies = new int[14];
		initSelection();
	}

	/**
	 * Steps left, scrolling the window when the cursor leaves it; from 0 it wraps to the last card
	 * and shows the last window. With 25 cards and visibleCount 10, the wrap sets cursor 24 and
	 * scrollStart 15.
	 */
	public void moveCursorUp() {
		if (cursor != 0) {
			cursor = cursor - 1;
			if (cursor < scrollStart)
				scrollStart = scrollStart - 1;
		} else {
			cursor = cardCount - 1;
			int i = cardCount - GameConfig.visibleCount;
			if (i < 0) {
				scrollStart = 0;
			} else {
				scrollStart = i;
			}
		}
	}

	/**
	 * Steps right, scrolling one card when the cursor passes the window's end; from the last card
	 * it wraps to 0.
	 */
	public void moveCursorDown() {
		if (cursor != cardCount - 1) {
			cursor = cursor + 1;
			if (cursor > scrollStart + GameConfig.visibleCount - 1)
				scrollStart = scrollStart + 1;
		} else {
			cursor = 0;
			scrollStart = 0;
		}
	}

	/**
	 * Loads the portrait for headIndex once into GameConfig.images, choosing the file by headIndex
	 * % 4.
	 */
	public void drawHead() {
		if (GameConfig.images[headIndex] == null)
			try {
				GameConfig.images[headIndex] = Image
						.createImage(("/head/" + Integer.toString(headIndex % 4) + ".png"));

			} catch (IOException exception) {
				exception.printStackTrace();
			}

		game.graphics.drawImage(GameConfig.images[headIndex], originX,
				originY, 0);
	}

	/**
	 * Draws the last play, prevCards[0..pendingCount), spaced by cardSpacing from the point
	 * layoutCards chose.
	 */
	public void drawAll() {
		if (pendingCount <= 0)
			return;
		layoutCards();
		for (int i = 0; i < pendingCount; i++)

			game.drawCardSlot(prevCards[i], drawX + i
					* GameConfig.cardSpacing, drawY);

	}

	/**
	 * Reorders into hand order: plain suits 0..3 without trump, then plain trump, then rankShown
	 * cards of the other suits, then of the trump suit, then rank 13 by suit. Each group keeps the
	 * input order, so ranks come out ascending only when the input already lists them so; 255
	 * entries are dropped and the tail is refilled with 255. ai may hold at most 33 entries.
	 */
	public void sortCards(int ai[]) {
		int i = 0;
		int ai1[] = new int[33];
		for (int j = 0; j < 33; j++)
			ai1[j] = 255;

		for (int k = 0; k < 4; k++) {
			if (k == game.trumpSuit)
				continue;
			for (int j2 = 0; j2 < ai.length; j2++)
				if (ai[j2] != 255 && suitOf(ai[j2]) == k
						&& rankOf(ai[j2]) != 13 && rankOf(ai[j2]) != game.rankShown) {
					ai1[i] = ai[j2];
					i++;
				}

		}

		for (int l = 0; l < ai.length; l++)
			if (ai[l] != 255
					&& suitOf(ai[l]) == game.trumpSuit
					&& rankOf(ai[l]) != 13 && rankOf(ai[l]) != game.rankShown) {
				ai1[i] = ai[l];
				i++;
			}

		for (int i1 = 0; i1 < 4; i1++) {
			if (i1 == game.trumpSuit)
				continue;
			for (int l2 = 0; l2 < ai.length; l2++)
				if (ai[l2] != 255 && suitOf(ai[l2]) == i1
						&& rankOf(ai[l2]) != 13
						&& rankOf(ai[l2]) == game.rankShown) {
					ai1[i] = ai[l2];
					i++;
				}

		}

		for (int j1 = 0; j1 < ai.length; j1++)
			if (ai[j1] != 255
					&& suitOf(ai[j1]) == game.trumpSuit
					&& rankOf(ai[j1]) != 13 && rankOf(ai[j1]) == game.rankShown) {
				ai1[i] = ai[j1];
				i++;
			}

		for (int k1 = 0; k1 < 4; k1++) {
			for (int i3 = 0; i3 < ai.length; i3++)
				if (ai[i3] != 255 && suitOf(ai[i3]) == k1
						&& rankOf(ai[i3]) == 13) {
					ai1[i] = ai[i3];
					i++;
				}

		}

		for (int i2 = 0; i2 < ai.length; i2++)
			ai[i2] = ai1[i2];

	}

	/**
	 * Rebuilds cards from countTable. The scan runs rank, then suit column, then deck, so codes
	 * come out rank by rank with c and c + 54 adjacent: countTable[5][1] and [5][5] give 20 then
	 * 74. The group order of sortCards then applies. pendingMoves is set to cardCount.
	 */
	public void rebuild() {
		pendingMoves = cardCount;
		archivedCount = 0;
		int ai[] = new int[33];
		// The array is forced to 33 slots whatever the mode.
		if (cards.length != 33) {
			cards = new int[33];
		}

		for (int j = 0; j < cards.length; j++)
			cards[j] = 255;

		for (int j = 0; j < archive.length; j++)
			archive[j] = 255;

		for (int k2 = 0; k2 < 33; k2++)
			ai[k2] = 255;

		int k = 0;
		for (int l = 0; l < 14; l++) {
			for (int j2 = 1; j2 < 5; j2++) {
				for (int j1 = 0; j1 < game.deckCount; j1++) {
					if (countTable[l][j2 + j1 * 4] == 0)
						continue;
					setCard(k, l * 4 + j2 - 1 + j1 * 54);
					k++;
				}

			}

		}

		int i1 = 0;
		for (int i = 0; i < 4; i++) {
			if (i == game.trumpSuit)
				continue;
			for (int i3 = 0; i3 < cards.length; i3++)
				if (cards[i3] != 255 && suitOf(cards[i3]) == i
						&& rankOf(cards[i3]) != 13
						&& rankOf(cards[i3]) != game.rankShown) {
					ai[i1] = cards[i3];
					i1++;
				}

		}

		for (int j3 = 0; j3 < cards.length; j3++)
			if (cards[j3] != 255 && suitOf(cards[j3]) == game.trumpSuit
					&& rankOf(cards[j3]) != 13
					&& rankOf(cards[j3]) != game.rankShown) {
				ai[i1] = cards[j3];
				i1++;
			}

		for (int k3 = 0; k3 < 4; k3++) {
			if (k3 == game.trumpSuit)
				continue;
			for (int l3 = 0; l3 < cards.length; l3++)
				if (cards[l3] != 255 && suitOf(cards[l3]) == k3
						&& rankOf(cards[l3]) != 13
						&& rankOf(cards[l3]) == game.rankShown) {
					ai[i1] = cards[l3];
					i1++;
				}

		}

		for (int i4 = 0; i4 < cards.length; i4++)
			if (cards[i4] != 255 && suitOf(cards[i4]) == game.trumpSuit
					&& rankOf(cards[i4]) != 13
					&& rankOf(cards[i4]) == game.rankShown) {
				ai[i1] = cards[i4];
				i1++;
			}

		for (int j4 = 0; j4 < 4; j4++) {
			for (int k4 = 0; k4 < cards.length; k4++)
				if (cards[k4] != 255 && suitOf(cards[k4]) == j4
						&& rankOf(cards[k4]) == 13) {
					ai[i1] = cards[k4];
					i1++;
				}

		}

		for (int k1 = 0; k1 < cards.length; k1++)
			setCard(k1, ai[k1]);

	}

	/**
	 * Counts the held cards of suit j over both decks, rankShown left out; for the trump suit the
	 * rank 13 and rankShown totals are added. Suit 4 counts only those totals, and only when 4 is
	 * the trump suit.
	 */
	private int countSingles(int j) {
		int k = 0;
		if (j != 4) {
			for (int i = 0; i < 13; i++) {
				if (i == game.rankShown)
					continue;
				if (countTable[i][j + 1] == 1)
					k = k + 1;
				if (countTable[i][j + 4 + 1] == 1)
					k = k + 1;
			}

		}
		if (j == game.trumpSuit)
			k = k + countTable[13][0] + countTable[game.rankShown][0];
		return k;
	}

	/**
	 * Counts ranks of suit j held in both copies, rankShown left out; for the trump suit it adds
	 * rank 13 cards held twice and rankShown cards of any suit held twice.
	 */
	private int countTriples(int j) {
		int k = 0;
		if (j != 4) {
			for (int i = 0; i < 13; i++)
				if (i != game.rankShown && countTable[i][j + 1] == 1
						&& countTable[i][j + 4 + 1] == 1)
					k = k + 1;

		}
		if (j == game.trumpSuit) {
			for (int i = 1; i < 2 + 1; i++)
				if (countTable[13][i] == 1
						&& countTable[13][i + 4] == 1)
					k = k + 1;
			for (int i = 1; i < 4 + 1; i++)
				if (countTable[game.rankShown][i] == 1
						&& countTable[game.rankShown][i + 4] == 1)
					k = k + 1;
		}
		return k;
	}

	/**
	 * Longest run of pairs in suit j, ranks rising by one with rankShown skipped. For the trump
	 * suit the run may go on past rank 12 through a rankShown pair, the trump rankShown pair and
	 * the rank 13 pairs, and chains of those top pairs alone are measured too.
	 */
	private int maxRun(int j) {
		int k = 0;

		int l = 0;
		for (int i = 0; i < 13; i++) {
			if (i == game.rankShown)
				continue;
			if (countTable[i][j + 1] == 1
					&& countTable[i][j + 4 + 1] == 1) {
				k = 1;
				for (int i1 = 1; i + i1 < 13; i1++) {
					if (i + i1 == game.rankShown)
						continue;
					if (countTable[i + i1][j + 1] == 1
							&& countTable[i + i1][j + 4 + 1] == 1)
						k++;
					else
						break;
				}

				if (k > l)
					l = k;
			}
		}

		if (j != game.trumpSuit)
			return l;
		int j1 = 0;
		for (int i = 0; i < 13; i++) {
			k = 0;
			if (i == game.rankShown)
				continue;
			if (countTable[i][j + 1] == 1
					&& countTable[i][j + 4 + 1] == 1) {
				k = 1;
				int i2;
				for (i2 = i + 1; i2 < 13; i2++) {
					if (i2 == game.rankShown)
						continue;
					if (countTable[i2][j + 1] == 1
							&& countTable[i2][j + 4 + 1] == 1)
						k++;
					else
						break;
				}

				if (i2 == 13) {
					int k2;
					for (k2 = 1; k2 < 4 + 1; k2++) {
						if (k2 == game.trumpSuit || countTable[game.rankShown][j + 1] != 1
								|| countTable[game.rankShown][j + 4 + 1] != 1)
							continue;
						k++;
						break;
					}

					if (k2 < 4 + 1 && countTable[game.rankShown][game.trumpSuit + 1] == 1
							&& countTable[game.rankShown][game.trumpSuit + 4 + 1] == 1) {
						k++;
						if (countTable[13][1] == 1
								&& countTable[13][5] == 1) {
							k++;
							if (countTable[13][2] == 1
									&& countTable[13][6] == 1)
								k++;
						}
					}
				}
			}
			if (k > j1)
				j1 = k;
		}

		int k1;
		for (k1 = 1; k1 < 4 + 1; k1++) {
			if (k1 == game.trumpSuit || countTable[game.rankShown][j + 1] != 1
					|| countTable[game.rankShown][j + 4 + 1] != 1)
				continue;
			k++;
			break;
		}

		if (k1 < 4 + 1 && countTable[game.rankShown][game.trumpSuit + 1] == 1
				&& countTable[game.rankShown][game.trumpSuit + 4 + 1] == 1) {
			k++;
			if (countTable[13][1] == 1
					&& countTable[13][5] == 1) {
				k++;
				if (countTable[13][2] == 1
						&& countTable[13][6] == 1)
					k++;
			}
		}
		if (k > j1)
			j1 = k;
		int l1 = 0;
		if (countTable[game.rankShown][game.trumpSuit + 1] == 1
				&& countTable[game.rankShown][game.trumpSuit + 4 + 1] == 1) {
			l1++;
			if (countTable[13][1] == 1
					&& countTable[13][5] == 1) {
				l1++;
				if (countTable[13][2] == 1
						&& countTable[13][6] == 1)
					l1++;
			}
		}
		if (l1 > j1)
			j1 = l1;
		l1 = 0;
		if (countTable[13][1] == 1
				&& countTable[13][5] == 1) {
			l1++;
			if (countTable[13][2] == 1
					&& countTable[13][6] == 1)
				l1++;
		}
		if (l1 > j1)
			j1 = l1;
		return j1;
	}

	/**
	 * Counts the run that starts with the pair at k - 2, continuing from the pair at k while pairs
	 * of suit j follow, and returns 1 when the pair at k does not link. Below rankShown ranks step
	 * by one, and across rankShown a plain suit skips it; in a trump lead a pair after rank 13
	 * continues the run.
	 */
	private int runLength(int j, int k) {
		int l = 1;
		while (k < cardCount - 1 && cards[k + 1] - cards[k] == 54
				&& effectiveSuit(cards[k]) == j) {
			if (rankOf(cards[k - 1]) + 1 < game.rankShown) {
				if (rankOf(cards[k]) == rankOf(cards[k - 1]) + 1) {
					l++;
				} else {
					return l;
				}
			} else if (rankOf(cards[k - 1]) + 1 == game.rankShown) {
				if (j != game.trumpSuit) {
					if (rankOf(cards[k]) == game.rankShown + 1)
						l++;
					else
						return l;
				} else if (game.rankShown == 12) {
					if (rankOf(cards[k]) == game.rankShown
							&& suitOf(cards[k]) != game.trumpSuit)
						l++;
					else
						return l;
				} else if (rankOf(cards[k]) == game.rankShown + 1)
					l++;
				else
					return l;
			} else if (rankOf(cards[k - 1]) == game.rankShown) {
				if (rankOf(cards[k]) == game.rankShown
						&& suitOf(cards[k]) == game.trumpSuit
						&& suitOf(cards[k - 1]) != game.trumpSuit) {
					l++;
				} else if (rankOf(cards[k]) == 13 && suitOf(cards[k]) == 0
						&& (suitOf(cards[k]) == game.trumpSuit || game.trumpSuit == 5))
					l++;
				else
					return l;
			} else if (rankOf(cards[k - 1]) > game.rankShown) {
				if (game.state.leadSuit != game.trumpSuit) {
					if (rankOf(cards[k]) == rankOf(cards[k - 1]) + 1)
						l++;
					else
						return l;
				} else if (rankOf(cards[k - 1]) == 13)
					l++;
				else if (rankOf(cards[k]) == rankOf(cards[k - 1]) + 1)
					l++;
				else
					return l;
			} else {
				return l;
			}

			k += 2;
		}

		return l;
	}

	/**
	 * Returns true only when the flag changed, which handleKey uses to choose between toggling and
	 * moving the cursor. A cursor of -1 is read as 0.
	 */
	public boolean setSelected(boolean flag) {
		if (cursor == -1)
			cursor = 0;
		if (flag != selected[cursor]) {
			selected[cursor] = flag;
			return true;
		} else {
			return false;
		}
	}

	public void setCard(int i, int j) {
		try {
			cards[i] = j;
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println("SetCardArray() Error in = " + i + "aa = " + j);
		}
	}

	/**
	 * Layout 2, a seat at the right edge: the portrait sits one or two cardGap in from the right,
	 * cards start panelWidth in from the edge, and the title and label positions are set from
	 * measured sample strings.
	 */
	public void layoutPortrait(boolean flag) {
		layoutMode = 2;
		if (flag) {
			originX = GameConfig.screenWidth
					- 2 * GameConfig.cardGap;
		} else {
			originX = GameConfig.screenWidth - 1 * GameConfig.cardGap;
		}
		originX -= GameConfig.rightMargin;
		originY = (GameConfig.screenHeight - GameConfig.panelHeight) / 2 - GameConfig.bottomOffset - 6;
		int i = GameConfig.rowHeight + 2;
		drawY = originY + i;
		drawX = GameConfig.screenWidth - GameConfig.panelWidth;
		drawX -= GameConfig.rightMargin;
		anchorX = drawX;
		anchorY = drawY;
		startX = drawX;
		startY = drawY;
		int i2 = game.measureWidth("(99)asdfg");
		leftX = originX - i2;
		leftY = originY;
		int i3 = game.measureWidth("[asdfgs]");
		rankLimit = originX - i3 + GameConfig.cardGap;
		rankAnchor = leftY + GameConfig.rowHeight;
		prevX = startX;
		prevY = startY;
	}

	/**
	 * Turns the seat human, handMode 1, and sizes the selection flags to the hand: 20 for mode 1,
	 * 33 otherwise.
	 */
	public void initBuffers(int i) {
		handMode = 1;
		if (selected != null)
			selected = null;
		if (i == 1) {
			selected = new boolean[20];
			selectedCopy = new boolean[20];
		} else {
			selected = new boolean[33];
			selectedCopy = new boolean[33];
		}
		for (int j = 0; j < selected.length; j++) {
			selected[j] = false;
			selectedCopy[j] = false;
		}

	}

	private void declareTrump(int j, int k) {
		game.trumpSuit = j;
		game.bidder = seatIndex;
		game.bidLevel = k;
	}

	public void setLabel(String s) {
		label = s;
	}

	/**
	 * Layout 1, a top seat: panel centered, cards drawn from y 19.
	 */
	public void layoutLandscape() {
		layoutMode = 1;
		int i1 = game.measureWidth("asdfg(99)");
		int i2 = game.measureWidth("[asdfg]");
		if (i1 < i2) {
			int widest = i2;
		}
		originX = (GameConfig.screenWidth - GameConfig.panelWidth) / 2;
		originY = 0;
		originY += GameConfig.rightMargin;
		drawX = (GameConfig.screenWidth - GameConfig.panelWidth) / 2;
		int k = GameConfig.rowHeight + 2;
		drawY = 19;
		anchorX = drawX;
		anchorY = drawY;
		startX = drawX;
		startY = drawY;
		leftX = originX;
		leftY = originY;
		rankLimit = leftX;
		rankAnchor = leftY + GameConfig.rowHeight;
		prevX = startX;
		prevY = startY;
		originX = originX;
	}

	public void setTitle(String s) {
		title = s;
	}

	/**
	 * Layout 3, the seat whose cards can be selected at the bottom; it also sets GameConfig.mailX
	 * and mailY. drawY ends 44 pixels above the hand row for the last-play spread, the same lift
	 * drawCardImage gives layout 3.
	 */
	public void layoutBottom() {
		layoutMode = 3;
		offsetX = (GameConfig.screenWidth - GameConfig.cardSpacing
				* archivedCount - GameConfig.panelWidth) / 2;
		anchorX = 200;
		int i = GameConfig.rowHeight + 2;
		anchorY = GameConfig.screenHeight - GameConfig.panelHeight;
		anchorY = anchorY - GameConfig.bottomGap + 5;
		drawY = anchorY;
		drawX = (GameConfig.screenWidth - GameConfig.panelWidth) / 2;
		int k = game.measureWidth("assdf(99)");
		int l = game.measureWidth("[assdf]");
		if (k < l) {
			int widest = l;
		}
		originX = (GameConfig.screenWidth - 1 * GameConfig.cardGap - l) / 2;
		originY = GameConfig.screenHeight - GameConfig.bottomOffset;
		originY -= GameConfig.bottomGap;
		GameConfig.mailX = 0;
		GameConfig.mailY = anchorY - 11 - 8;
		startX = drawX;
		startY = drawY;
		leftX = originX + GameConfig.cardGap;
		leftY = originY;
		rankLimit = leftX;
		rankAnchor = leftY + GameConfig.rowHeight;
		prevX = startX;
		prevY = startY;
		drawY -= 44;
	}

	public void markFlagged() {
		flagged = true;
	}

	public void setFlagged(boolean flag) {
		flagged = flag;
	}

	public void setHighlight(boolean flag) {
		active = flag;
	}

	/**
	 * Before the deal: the title at (leftX, leftY) and the label in brackets at (rankLimit,
	 * rankAnchor), the places the layout methods measure.
	 */
	public void updateTurn() {
		game.graphics.drawString(title, leftX, leftY, 0);
		game.graphics.drawString("[" + label + "]", rankLimit, rankAnchor, 0);
	}

	/**
	 * Layout 0, a seat at the left edge, one cardGap in when flag is set.
	 */
	public void layoutCentered(boolean flag) {
		layoutMode = 0;
		if (flag)
			originX = GameConfig.cardGap;
		else
			originX = 0;
		originX += GameConfig.leftMargin;
		originY = (GameConfig.screenHeight - GameConfig.panelHeight) / 2
				- GameConfig.bottomOffset - 6;
		if (flag)
			drawX = originX - GameConfig.cardGap;
		else
			drawX = originX;

		int i = GameConfig.rowHeight + 2;
		drawY = originY + i;
		anchorX = drawX;
		anchorY = drawY;
		startX = drawX;
		startY = drawY;
		leftX = originX;
		leftY = originY;
		rankLimit = leftX;
		rankAnchor = leftY + GameConfig.rowHeight;
		prevX = startX;
		prevY = startY;
	}

	/**
	 * Draws the visible window [scrollStart, k2) of the hand. With more cards than visibleCount
	 * the window is visibleCount wide and returns to 0 if it would run past the end; otherwise it
	 * is the whole hand. offsetX centers the full hand, floored at 0. When flag is set, layouts 0
	 * to 2 draw the window's first slot as code -1.
	 */
	public void drawCards(boolean flag) {
		int i = 0;
		int i1 = 0;
		int i2 = 0;
		int i3 = 0;
		if ((cardCount + pendingCount - 1) * GameConfig.cardSpacing < 0) {
			int none = 0;
		}
		int j = scrollStart;
		int k2;
		if (cardCount > GameConfig.visibleCount) {
			k2 = scrollStart + GameConfig.visibleCount;
			if (k2 > cardCount) {
				scrollStart = 0;
				j = scrollStart;
				k2 = scrollStart + GameConfig.visibleCount;
			}
		} else {
			scrollStart = 0;
			j = scrollStart;
			k2 = scrollStart + cardCount;
		}
		offsetX = (GameConfig.screenWidth - GameConfig.cardSpacing * (cardCount - 1) - GameConfig.panelWidth) / 2;
		if (offsetX < 0) {
			offsetX = 0;
		}

		int kk1 = 0;
		for (int k = j; k < k2; k++) {
			switch (layoutMode) {
			case 0:
				if (flag) {
					if (k == j) {
						game.drawCardSlot(-1, anchorX, anchorY);
						break;
					}
					game.drawCardSlot(cards[k], anchorX + kk1 * GameConfig.cardSpacing, anchorY);
					break;
				}
				game.drawCardSlot(cards[k], anchorX, anchorY + kk1 * GameConfig.cardSpacing);
				break;
			case 1: {
				int x = 0 + kk1 * GameConfig.cardSpacing;
				int y = anchorY;
				if (flag) {
					if (k == j) {
						game.drawCardSlot(-1, x + offsetX, y);
						break;
					}
					game.drawCardSlot(cards[k], x + offsetX, y);
					break;
				}
				game.drawCardSlot(cards[k], x + offsetX, y);
				break;
			}
			case 2:
				if (flag) {
					if (k == j) {
						game.drawCardSlot(-1, anchorX - (k2 - j - 1) * GameConfig.cardSpacing
								+ kk1 * GameConfig.cardSpacing, anchorY);
						break;
					}
					game.drawCardSlot(cards[k], anchorX - (k2 - j - 1) * GameConfig.cardSpacing
							+ kk1 * GameConfig.cardSpacing, anchorY);
					break;
				}
				game.drawCardSlot(cards[k], anchorX, anchorY + kk1 * GameConfig.cardSpacing);
				break;
			// Layout 3 raises a selected card by cardSpacing and draws the pointer image under the
			// cursor card.
			case 3: {
				int x;
				int y;
				if (selected[k]) {
					x = 0 + kk1 * GameConfig.cardSpacing;
					y = anchorY - GameConfig.cardSpacing;
				} else {
					x = 0 + kk1 * GameConfig.cardSpacing;
					y = anchorY;
				}
				if (cards[k] != 255) {
					game.drawCardSlot(cards[k], x + offsetX, y);
				}
				if (cursor == k) {
					game.graphics.drawImage(GameState.pointImage,
							x + offsetX + 3, y + 23, 0);
				}
				break;
			}
			default:
				break;
			}
			kk1++;
		}
	}

	public void drawHand() {
		drawCards(false);
	}

	/**
	 * Loads the mail image once into GameState.mailImage and draws it at the point layoutBottom
	 * stored.
	 */
	public void drawMail(boolean show) {
		if (show) {
			if (GameState.mailImage == null) {
				try {
					GameState.mailImage = Image.createImage("/images/mail.png");
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			game.graphics.drawImage(GameState.mailImage, GameConfig.mailX, GameConfig.mailY, 0);
		}
	}

	/**
	 * Moves cards[i] into archive and records it in game.playedCards, countTableCopy and the trick
	 * points: rank 3 adds 5, ranks 8 and 11 add 10. Callers that remove in a loop step their index
	 * back, since the next card slides into i.
	 */
	public void moveToPlayed(int i) {
		int j = removeAt(i, cards);
		insertSorted(j, archive);
		if (j <= 53) {
			game.playedCards[j / 4][j % 4 + 1] = 1;
			countTableCopy[j / 4][j % 4 + 1] = 1;
			if (j / 4 == 3)
				game.state.points = game.state.points + 5;
			if (j / 4 == 8 || j / 4 == 11)
				game.state.points = game.state.points + 10;
			countTableCopy[j / 4][0] = countTableCopy[j / 4][0] + 1;
		} else {
			game.playedCards[(j - 54) / 4][(j - 54) % 4 + 5] = 1;
			countTableCopy[(j - 54) / 4][(j - 54) % 4 + 5] = 1;
			if ((j - 54) / 4 == 3)
				game.state.points = game.state.points + 5;
			if ((j - 54) / 4 == 8 || (j - 54) / 4 == 11)
				game.state.points = game.state.points + 10;
			countTableCopy[(j - 54) / 4][0] = countTableCopy[(j - 54) / 4][0] + 1;
		}
		archivedCount = archivedCount + 1;
		pendingMoves = pendingMoves - 1;
		cardCount = cardCount - 1;
	}

	/**
	 * Buries cards[i] as bottom card j, with no playedCards mark and no points.
	 */
	private void moveToHand(int i, int j) {
		int k = removeAt(i, cards);
		game.bottomCards[j] = k;
		insertSorted(k, archive);
		if (k <= 53) {
			countTableCopy[k / 4][k % 4 + 1] = 1;
			countTableCopy[k / 4][0] = countTableCopy[k / 4][0] + 1;
		} else {
			countTableCopy[(k - 54) / 4][(k - 54) % 4 + 5] = 1;
			countTableCopy[(k - 54) / 4][0] = countTableCopy[(k - 54) / 4][0] + 1;
		}
		archivedCount = archivedCount + 1;
		pendingMoves = pendingMoves - 1;
		cardCount = cardCount - 1;

	}

	/**
	 * Puts the eight bottom cards back in archive, so a later finishPlay copies them into
	 * prevCards.
	 */
	public void restoreBottom() {
		for (int i = 0; i < 8; i++)
			archive[i] = game.bottomCards[i];

		archivedCount = 8;
	}

	/**
	 * Judges a single follow, returning 1 for legal and 0 for refused. A led-suit card is legal
	 * and wins only over a lower plain winner. An off-suit card is legal only when countSingles
	 * shows no led-suit card held, and a trump then takes the trick by the tier rules. On a trump
	 * lead any trump is legal, and other cards only once trump is gone.
	 */
	private int checkTurn(int i) {
		if (game.state.leadSuit != game.trumpSuit) {
			if (game.state.leadSuit == effectiveSuit(i)) {
				if (rankOf(i) > game.state.moveCount
						&& game.state.moveCount != 13
						&& game.state.moveCount != game.rankShown
						&& game.state.winnerSuit != game.trumpSuit) {
					game.state.winnerSeat = seatIndex;
					game.state.moveCount = rankOf(i);
					game.state.winnerSuit = suitOf(i);
				}
				return 1;
			}
			if (countSingles(game.state.leadSuit) == 0) {
				if (effectiveSuit(i) == game.trumpSuit) {
					if (game.state.moveCount == 13) {
						if (rankOf(i) == 13 && suitOf(i) == 1 && game.state.winnerSuit == 0) {
							game.state.winnerSeat = seatIndex;
							game.state.moveCount = rankOf(i);
							game.state.winnerSuit = suitOf(i);
						}
					} else if (game.state.moveCount == game.rankShown) {
						if (rankOf(i) == 13 || rankOf(i) == game.rankShown
								&& game.state.winnerSuit != game.trumpSuit && suitOf(i) == game.trumpSuit) {
							game.state.winnerSeat = seatIndex;
							game.state.moveCount = rankOf(i);
							game.state.winnerSuit = suitOf(i);
						}
					} else if (game.state.winnerSuit == game.trumpSuit && rankOf(i) > game.state.moveCount
							|| rankOf(i) == game.rankShown) {
						game.state.winnerSeat = seatIndex;
						game.state.moveCount = rankOf(i);
						game.state.winnerSuit = suitOf(i);
					} else if (game.state.winnerSuit != game.trumpSuit) {
						game.state.winnerSeat = seatIndex;
						game.state.moveCount = rankOf(i);
						game.state.winnerSuit = suitOf(i);
					}
				}
				return 1;
			}
			return 0;
		}
		if (effectiveSuit(i) == game.trumpSuit) {
			if (game.state.moveCount == 13) {
				if (rankOf(i) == 13 && suitOf(i) == 1 && game.state.winnerSuit == 0) {
					game.state.winnerSeat = seatIndex;
					game.state.moveCount = rankOf(i);
					game.state.winnerSuit = suitOf(i);
				}
			} else if (game.state.moveCount == game.rankShown) {
				if (rankOf(i) == 13 || rankOf(i) == game.rankShown
						&& game.state.winnerSuit != game.trumpSuit && suitOf(i) == game.trumpSuit) {
					game.state.winnerSeat = seatIndex;
					game.state.moveCount = rankOf(i);
					game.state.winnerSuit = suitOf(i);
				}
			} else if (rankOf(i) > game.state.moveCount || rankOf(i) == game.rankShown) {
				game.state.winnerSeat = seatIndex;
				game.state.moveCount = rankOf(i);
				game.state.winnerSuit = suitOf(i);
			}
			return 1;
		}
		if (countSingles(game.state.leadSuit) == 0)
			return 1;
		return 0;
	}

	public void drawOk() {
		drawCardImage("/images/ok.png");
	}

	/**
	 * Level 1 needs one rankShown card of suit i with no bid yet; level 2 needs both copies while
	 * the bid is at most 1; suit 4 with both copies of a rank 13 card is allowed at any level. A
	 * seat never bids over itself.
	 */
	public int canBid(int i) {
		int j = suitCount(i);

		if (j >= 1 && i != 4 && game.bidLevel <= 0 && game.bidder != seatIndex)
			return 1;
		if (j == 2 && i != 4 && game.bidLevel <= 1 && game.bidder != seatIndex)
			return 1;
		if (j == 2 && i == 4 && game.bidder != seatIndex)
			return 1;
		return 0;
	}

	/**
	 * 1 when the hand holds a card of suit j above rank i. In a plain suit any higher rank other
	 * than rankShown counts. In trump, higher trump ranks, rank 13 cards and any rankShown card
	 * count; from rankShown, a rank 13 card; from rank 13, only when j is 0 and a rank 13 suit 1
	 * card is held.
	 */
	public int hasFollowOn(int i, int j) {
		int k = 0;

		if (j != game.trumpSuit) {
			int l;
			for (l = i + 1; l < 13
					&& (l == game.rankShown || countTable[l][j + 1] != 1 && countTable[l][j + 5] != 1); l++)
				;
			if (l < 13)
				return 1;
			else
				return 0;
		}
		if (i == 13) {
			if (j == 0
					&& (countTable[13][2] == 1 || countTable[13][6] == 1))
				return 1;
			else
				return k;
		}
		if (i != game.rankShown) {
			for (int i1 = i + 1; i1 < 13; i1++)
				if (countTable[i1][j + 1] == 1 || countTable[i1][j + 5] == 1)
					return 1;

			if (countTable[13][2] == 1 || countTable[13][6] == 1)
				return 1;
			if (countTable[13][1] == 1 || countTable[13][5] == 1)
				return 1;
			for (int j1 = 0; j1 < 4; j1++)
				if (countTable[game.rankShown][j1 + 1] == 1
						|| countTable[game.rankShown][j1 + 5] == 1)
					return 1;

			return 0;
		}
		if (countTable[13][2] == 1 || countTable[13][6] == 1)
			return 1;
		if (countTable[13][1] == 1 || countTable[13][5] == 1)
			return 1;
		if ((countTable[game.rankShown][game.trumpSuit + 1] == 1 || countTable[game.rankShown][game.trumpSuit + 5] == 1)
				&& j != game.trumpSuit)
			return 1;
		else
			return 0;
	}

	/**
	 * For a plain suit, 1 when k consecutive ranks above i, rankShown skipped, are held in both
	 * copies; the trump suit returns 1 at once.
	 */
	public int hasRun(int i, int j, int k) {
		int l = 0;

		int i1 = 0;
		if (j != game.trumpSuit) {
			for (int j1 = i + 1; j1 < 13; j1++) {
				if (j1 == game.rankShown)
					continue;
				if (countTable[j1][j + 1] == 0 || countTable[j1][j + 5] == 0) {
					l = 0;
				} else {
					l++;
					if (l == k)
						return 1;
				}
			}

			return 0;
		}
		return 1;
	}

	/**
	 * Copies held of the rankShown card of suit i, 0 to 2; for i = 4, the larger of the rank 13
	 * suit 0 and suit 1 copy counts.
	 */
	private int suitCount(int i) {
		int j = 0;

		if (i != 4)
			j = countTable[game.rankShown][i + 1]
					+ countTable[game.rankShown][i + 5];
		else if (countTable[13][1] + countTable[13][5] > countTable[13][2]
				+ countTable[13][6])
			j = countTable[13][1] + countTable[13][5];
		else
			j = countTable[13][2] + countTable[13][6];
		return j;
	}

	/**
	 * For suits 0..3, ranks 0..12 are counted: with more than 12 such cards the suit must be over
	 * a third of them, else more than 5. With 25 cards and 9 in the suit, 27 > 25 and the bid is
	 * taken. Suit 4 needs 5 or more rank 13 and rankShown cards, more than 22 cards, and fewer
	 * than 8 cards below rank 8 other than rankShown.
	 */
	private int shouldTrump(int i) {
		int j = 0;

		int k = 0;
		int l = 0;
		if (i != 4) {
			for (int i1 = 0; i1 < 13; i1++) {
				l += countTable[i1][0];

				k = k + countTable[i1][i + 1] + countTable[i1][i + 5];
			}

			if (l > 12) {
				if (k * 3 > l)
					j = 1;
			} else if (k > 5)
				j = 1;
			// dealerSeat 5 bids regardless.
			if (game.dealerSeat == 5)
				j = 1;
			return j;
		}

		int k1 = 0;
		for (int j1 = 0; j1 < 14; j1++)
			k1 += countTable[j1][0];

		if (countTable[13][0] + countTable[game.rankShown][0] >= 5
				&& k1 > 22) {
			int l1 = 0;
			for (int i2 = 0; i2 < 8; i2++)
				if (i2 != game.rankShown)
					l1 += countTable[i2][0];

			if (l1 < 8)
				j = 1;
		}
		return j;
	}

	/**
	 * Acts on checkPlay's code: 1 clears the selection, advances trickIndex and passes play on in
	 * phase 6; 0 and 2 show a message and keep the selection.
	 */
	private void playCards(int[] cards) {
		int[] result = checkPlay(cards);
		switch (result[0]) {
		case 0:
			game.showToast("出的牌不对！");
			break;
		case 1:
			resetSelection();
			game.trickIndex++;
			game.startAsyncPlay(0);
			game.phase = 6;
			break;
		case 2:
			game.showToast("必须出更大的牌");
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches by game.phase: 12 takes bid keys; GAME_C and GAME_D are ignored; 4 waits for FIRE
	 * to start bidding; 3 waits for FIRE to deal; 1, 6 and 11 drive the hand. UP toggles
	 * selection, LEFT and RIGHT move the cursor, DOWN deselects; FIRE plays in phase 1, buries in
	 * 11 and only shows a wait message in 6.
	 */
	public void onAction(int key, boolean isPressed) {
		if (isPressed && game.phase == 12) {
			// Bid keys UP, LEFT, FIRE, GAME_A and GAME_B map to suits 1, 3, 4, 0 and 2.
			switch (key) {
			case Canvas.UP:
				bid(1);
				break;
			case Canvas.LEFT:
				bid(3);
				break;
			case Canvas.FIRE:
				bid(4);
				break;
			case Canvas.GAME_A:
				bid(0);
				break;
			case Canvas.GAME_B:
				bid(2);
				break;
			default:
				break;
			}
		}

		if (isPressed) {
			switch (key) {
			case Canvas.GAME_C:
				return;
			case Canvas.GAME_D:
				return;
			default:
				break;
			}
		}

		if (game.phase == 4 && isPressed) {
			// dealStarted lets FIRE start the bidding only once.
			if (game.dealStarted) {
				return;
			}
			switch (key) {
			case Canvas.FIRE:
				markFlagged();
				game.dealStarted = true;
				game.phase = 12;
				game.startTimer();
				break;
			default:
				break;
			}
			return;
		}

		if (game.phase == 3 && isPressed) {
			switch (key) {
			case Canvas.FIRE:
				game.phase = 4;
				game.shuffleAndStart();
				return;
			default:
				break;
			}
		}

		if (game.phase != 1 && game.phase != 6 && game.phase != 11 || !isPressed)
			return;

		switch (key) {
		case Canvas.UP:
			handleKey(3);
			break;
		case Canvas.LEFT:
			handleKey(1);
			break;
		case Canvas.RIGHT:
			handleKey(2);
			break;
		case Canvas.DOWN:
			handleKey(4);
			break;
		case Canvas.FIRE:
			// lastTime only advances on an accepted press, so a burst of presses within 500 ms of
			// it counts once.
			lastClick = System.currentTimeMillis();
			if (lastClick - lastTime <= 500L) {
				return;
			}
			lastTime = System.currentTimeMillis();
			if (game.phase == 1) {
				handleKey(6);
				break;
			}
			if (game.phase == 11) {
				confirmEight();
				break;
			}
			if (game.phase == 6) {
				game.showToast("请等待");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts linked pairs from the pair at i, stepping two cards at a time within the first j
	 * cards; each next pair must be two copies of one card and follow the one before by
	 * isNextInRun.
	 */
	private int runFrom(int i, int[] ai, int j) {
		int k1 = 1;
		for (int k = i + 2; k < j; k += 2) {
			if (ai[k + 1] - ai[k] != 54
					|| isNextInRun(rankOf(ai[k - 2]), rankOf(ai[k]), suitOf(ai[k - 2]), suitOf(ai[k])) != 1)
				break;
			k1++;
		}

		return k1;
	}

	/**
	 * Suit 0..3 of either deck; card 74 gives 20 % 4 = 0.
	 */
	public int suitOf(int i) {
		if (i >= 54)
			i -= 54;
		return i % 4;
	}

	/**
	 * Rank 0..13; cards 20 and 74 both give 5.
	 */
	public int rankOf(int i) {
		if (i <= 53)
			return i / 4;
		else
			return (i - 54) / 4;
	}

	/**
	 * 1 when rank i of suit j tops the current winner. Over a rank 13 winner of suit 0, only suit
	 * 1 wins; over a rankShown winner, rank 13 wins, or the trump-suit rankShown card over a
	 * non-trump one; otherwise any higher rank, or rankShown. With moveCount 9 and rankShown 2,
	 * rank 2 beats it and rank 8 does not.
	 */
	private int beats(int i, int j) {
		int k = 0;
		if (game.state.moveCount == 13) {
			if (game.state.winnerSuit == 0 && j == 1)
				k = 1;
		} else if (game.state.moveCount == game.rankShown) {
			if (i == 13
					|| i == game.rankShown && j == game.trumpSuit && game.state.winnerSuit != game.trumpSuit)
				k = 1;
		} else if (i > game.state.moveCount || i == game.rankShown)
			k = 1;
		return k;
	}

	/**
	 * Moves the checked selection out of the hand, scoring points and marking game.playedCards.
	 * countTableCopy already holds these cards from checkPlay, so finishPlay clears them from
	 * countTable.
	 */
	private void commitPlay(int[] ai) {

		for (int i = 0; i < ai.length; i++) {
			// Row and column are found as in checkPlay, and points are counted as in moveToPlayed.
			int i1 = ai[i] % 54 / 4;
			int j1 = ai[i] % 54 % 4 + 1 + ((ai[i] >= 54) ? 1 : 0) * 4;
			if (i1 == 3)
				game.state.points = game.state.points + 5;
			if (i1 == 8 || i1 == 11)
				game.state.points = game.state.points + 10;
			removeFromArray(ai[i], cards);
			insertSorted(ai[i], archive);
			game.playedCards[i1][j1] = 1;
			pendingMoves = pendingMoves - 1;
			archivedCount = archivedCount + 1;
		}

		// archivedCount, 0 after the last finishPlay, now counts the cards just moved, so the hand
		// shrinks by the play's size; finishPlay then sets archivedCount back to 0.
		cardCount -= archivedCount;

		finishPlay(0);
	}

	// 把选中的牌扣作底牌
	private void discardSelected() {
		// k runs over selection flags and l over cards: removing at l slides the next card into l,
		// so l only advances past unselected cards. Flags true, false, true over cards 3, 9, 12
		// bury 3 and 12 and keep 9. cardCount is lowered later by removeMarked in saveAndClear.
		int j = 0;
		int l = 0;
		for (int k = 0; k < cardCount; k++)
			if (selected[k]) {
				game.bottomCards[j] = cards[l];
				int suit = suitOf(cards[l]);
				if (cards[l] >= 54)
					suit += 4;
				int rank = rankOf(cards[l]);
				countTableCopy[rank][suit + 1] = 1;
				countTableCopy[rank][0] = countTableCopy[rank][0] + 1;
				insertSorted(removeAt(l, cards), archive);
				pendingMoves = pendingMoves - 1;
				archivedCount = archivedCount + 1;
				j++;
			} else {
				l++;
			}

		saveAndClear();
	}

	/**
	 * Computer bury by the pickFirstEight rule, but removing the cards: moveToHand slides the
	 * hand, so k steps back, and missing cards come from the front. archivedCount is pinned to 8
	 * before finishPlay.
	 */
	public void autoDiscard() {
		int j = 0;
		for (int k = 0; k < cardCount && cards[k] != 255; k++)
			if (cards[k + 1] - cards[k] == 54
					&& (rankOf(cards[k]) >= 8 || effectiveSuit(cards[k]) == game.trumpSuit))
				k++;
			else if (rankOf(cards[k]) <= 12
					&& effectiveSuit(cards[k]) != game.trumpSuit) {
				moveToHand(k, j);
				j++;
				k--;
				if (j == 8)
					break;
			}

		if (j != 8) {
			for (; j != 8; j++)
				moveToHand(0, j);

		}
		archivedCount = 8;
		finishPlay(1);
	}

	/**
	 * Clears countTableCopy and returns how many of the first cardCount flags are set; a hand
	 * larger than the selection array shows a message on each loop step.
	 */
	private int countSelectedCards() {
		int i = 0;
		int j = 0;
		int k1 = 0;
		int l1 = 0;
		int i2 = 0;
		int j2 = 0;
		int ai[] = new int[33];
		for (int k = 0; k < 14; k++)
			for (int i1 = 0; i1 < game.deckCount * 4 + 1; i1++)
				countTableCopy[k][i1] = 0;

		int j1 = 0;
		for (int l = 0; l < cardCount; l++) {
			if (cardCount > selected.length)
				game.showToast("必须出更大的牌");

			if (selected[l]) {
				i2++;
			}
		}

		return i2;
	}

	public void clearAll() {
		cursor = 0;
		for (int i = 0; i < selected.length; i++)
			selected[i] = false;
		scrollStart = 0;
	}

}
