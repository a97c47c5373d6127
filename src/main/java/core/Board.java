package core;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The match-three board of a running game: 8x8 gems, the cursor, the stage's
 * goal (the crown bar) and the limit of the level (time in level 2, moves in
 * level 3).
 */
public final class Board {

    private static final int SIZE = 8;

    /** What the board is doing: waiting for a swap, letting lines vanish, letting gems fall. */
    private static final int IDLE = 0, VANISH = 1, FALL = 2;

    /** Time of the vanishing of a line in ms. */
    private static final int VANISH_TIME = 240;

    /** One cell in board units (6 a cell, 48 the board) x 256, and the falling speed in those a ms. */
    private static final int CELL = 6 << 8, FALL_SPEED = 26;

    /** The limit of a stage: ms in level 2, moves in level 3. */
    private static final int TIME_LIMIT = 120000, MOVE_LIMIT = 30;

    /** The texts telling why the game was lost. */
    private static final int TEXT_NO_MOVES = 19, TEXT_TIME = 21, TEXT_MOVES = 22;

    private final Random random = new Random();

    /** The kind of gem in each cell, row by row. */
    private final int[] cells = new int[SIZE * SIZE];

    /** How far above its cell each gem still is, in board units x 256. */
    private final int[] falls = new int[SIZE * SIZE];

    /** The cells lined up, vanishing. */
    private final boolean[] marks = new boolean[SIZE * SIZE];

    private int level, stage, score, stageScore, goal, kinds, limit;

    private int cursor, picked, last, phase, timer, chain, noticeId;

    private boolean cleared, failed;

    /** No swap is left. */
    private boolean stuck;

    /**
     * Starts a stage of a level with the score so far: a new board of the
     * stage's kinds of gems, with no line and at least one swap. The goal
     * rises every second stage in levels 1-3 and a little every stage in level 4.
     */
    public void start(int level, int stage, int score) {
        this.level = level;
        this.stage = stage;
        this.score = score;
        stageScore = 0;
        kinds = 4 + (stage >= 3 ? 1 : 0) + (stage >= 5 ? 1 : 0) + (stage >= 7 ? 1 : 0);
        goal = level == 0 ? 600 : level == 4 ? 900 + 100 * stage : 600 + 300 * (stage / 2);
        limit = level == 2 ? TIME_LIMIT : MOVE_LIMIT;
        cursor = SIZE * SIZE / 2;
        picked = last = -1;
        phase = chain = noticeId = 0;
        cleared = failed = stuck = false;
        do {
            for (int i = 0; i < cells.length; i++) {
                falls[i] = 0;
                do {
                    cells[i] = random.nextInt(kinds);
                } while (i % SIZE >= 2 && cells[i] == cells[i - 1] && cells[i] == cells[i - 2]
                        || i >= 2 * SIZE && cells[i] == cells[i - SIZE] && cells[i] == cells[i - 2 * SIZE]);
            }
        } while (!hasMove());
    }

    /** The game as it is, for a slot to keep. */
    public int[] save() {
        int[] data = new int[5 + cells.length];
        data[0] = level;
        data[1] = stage;
        data[2] = score;
        data[3] = stageScore;
        data[4] = limit;
        System.arraycopy(cells, 0, data, 5, cells.length);
        return data;
    }

    /** Goes on with a kept game; lines it had left vanish first. */
    public void restore(int[] data) {
        start(data[0], data[1], data[2]);
        stageScore = data[3];
        limit = data[4];
        System.arraycopy(data, 5, cells, 0, cells.length);
        phase = FALL;
    }

    public void update(long elapsed) {
        if (cleared || failed) {
            return;
        }
        if (level == 2) {
            limit = Math.max(0, limit - (int) elapsed);
        }
        if (phase == VANISH) {
            timer += elapsed;
            if (timer >= VANISH_TIME) {
                collapse();
                phase = FALL;
            }
        } else if (phase == FALL) {
            boolean moving = false;
            for (int i = 0; i < falls.length; i++) {
                falls[i] = Math.max(0, falls[i] - (int) elapsed * FALL_SPEED);
                moving |= falls[i] > 0;
            }
            if (!moving) {
                int lined = findLines();
                if (lined > 0) {
                    chain++;
                    vanish(lined);
                } else {
                    phase = IDLE;
                    stuck = !hasMove();
                }
            }
        }
        if (phase == IDLE) {
            if (stageScore >= goal) {
                cleared = true;
            } else if ((level == 2 || level == 3) && limit == 0) {
                failed = true;
                noticeId = level == 2 ? TEXT_TIME : TEXT_MOVES;
            } else if (stuck) {
                failed = true;
                noticeId = TEXT_NO_MOVES;
            }
        }
    }

    public void paint(Graphics g) {
        int unit = Layout.unit;
        int left = left(), top = top();
        Sprite tile = Resources.layers[15];
        Sprite gem = Resources.layers[6];
        g.setClip(left, top, unit * SIZE, unit * SIZE);
        for (int i = 0; i < cells.length; i++) {
            int x = left + i % SIZE * unit;
            int y = top + i / SIZE * unit;
            tile.setPosition(x, y);
            tile.paint(g);
            gem.setFrame(cells[i] * 5 + (phase == VANISH && marks[i] ? 1 + timer * 4 / VANISH_TIME : 0));
            gem.setPosition(x, y - (falls[i] * Layout.scale >> 16));
            gem.paint(g);
        }
        g.setClip(0, 0, GameCanvas2.width, GameCanvas2.height);
        Sprite frame = Resources.layers[10];
        frame.setPosition(left + cursor % SIZE * unit - Layout.leftInset, top + cursor / SIZE * unit - Layout.leftInset);
        frame.paint(g);
        if (picked >= 0) {
            frame = Resources.layers[18];
            frame.setPosition(left + picked % SIZE * unit - Layout.rightInset, top + picked / SIZE * unit - Layout.rightInset);
            frame.paint(g);
        }
    }

    public void moveLeft() {
        if (cursor % SIZE > 0) {
            cursor--;
        }
    }

    public void moveRight() {
        if (cursor % SIZE < SIZE - 1) {
            cursor++;
        }
    }

    public void moveUp() {
        if (cursor >= SIZE) {
            cursor -= SIZE;
        }
    }

    public void moveDown() {
        if (cursor < SIZE * (SIZE - 1)) {
            cursor += SIZE;
        }
    }

    /**
     * Picks the gem under the cursor, drops it when picked again, or swaps the
     * picked gem with it when they are neighbours: a swap lining up nothing is
     * undone.
     */
    public void confirm() {
        if (phase != IDLE || cleared || failed) {
            return;
        }
        int a = picked, b = cursor;
        if (a == b) {
            picked = -1;
        } else if (a >= 0 && (a - b == SIZE || b - a == SIZE || (a - b == 1 || b - a == 1) && a / SIZE == b / SIZE)) {
            picked = -1;
            if (linesUp(a, b)) {
                swap(a, b);
                if (level == 3) {
                    limit--;
                }
                chain = 1;
                vanish(findLines());
            }
        } else {
            picked = b;
        }
    }

    /**
     * A touch on the board, at its press and again at its release: the
     * release on the cell just touched does nothing, so a tap picks once and
     * a drag to a neighbour swaps.
     */
    public void press(int x, int y) {
        int cell = (y - top()) / Layout.unit * SIZE + (x - left()) / Layout.unit;
        if (cell == last) {
            last = -1;
            return;
        }
        last = cursor = cell;
        confirm();
    }

    /** Drops the picked gem. */
    public void pause() {
        picked = -1;
    }

    public boolean isCleared() {
        return cleared;
    }

    public boolean isFailed() {
        return failed;
    }

    public int getLevel() {
        return level;
    }

    public int getStage() {
        return stage;
    }

    public int getScore() {
        return score;
    }

    /** The crown bar: how far the stage's goal is reached, 0..256. */
    public int getProgress() {
        return stageScore >= goal ? 256 : (stageScore << 8) / goal;
    }

    /** The limit left: time (m:ss) in level 2, moves in level 3. */
    public String getTitle() {
        if (level == 2) {
            int seconds = (limit + 999) / 1000;
            return seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
        }
        return level == 3 ? Integer.toString(limit) : "";
    }

    /** The text telling why the game was lost, 0 while it is not. */
    public int getNoticeId() {
        return noticeId;
    }

    private static int left() {
        return GameCanvas2.width - Layout.unit * SIZE >> 1;
    }

    private static int top() {
        return GameCanvas2.height - Layout.unit * SIZE >> 1;
    }

    private void swap(int a, int b) {
        int kind = cells[a];
        cells[a] = cells[b];
        cells[b] = kind;
    }

    /** Scores the lined-up gems, marked by findLines (more in a chain), and lets them vanish. */
    private void vanish(int lined) {
        int points = lined * 10 * chain;
        score += points;
        stageScore += points;
        timer = 0;
        phase = VANISH;
    }

    /** Removes the vanished gems: those above fall, new ones fall in from the top. */
    private void collapse() {
        for (int column = 0; column < SIZE; column++) {
            int to = SIZE - 1;
            for (int row = SIZE - 1; row >= 0; row--) {
                int i = row * SIZE + column;
                if (!marks[i]) {
                    cells[to * SIZE + column] = cells[i];
                    falls[to * SIZE + column] = (to - row) * CELL;
                    to--;
                }
            }
            for (int row = to; row >= 0; row--) {
                cells[row * SIZE + column] = random.nextInt(kinds);
                falls[row * SIZE + column] = (to + 1) * CELL;
            }
        }
    }

    /** Marks the gems lined up by three or more; returns how many. */
    private int findLines() {
        int count = 0;
        for (int i = 0; i < marks.length; i++) {
            marks[i] = false;
        }
        for (int n = 0; n < SIZE; n++) {
            count += markLines(n * SIZE, 1) + markLines(n, SIZE);
        }
        return count;
    }

    /** Marks the lines of one row (step 1) or column (step SIZE). */
    private int markLines(int first, int step) {
        int count = 0, run = 1;
        for (int n = 1; n <= SIZE; n++) {
            int i = first + n * step;
            if (n < SIZE && cells[i] == cells[i - step]) {
                run++;
                continue;
            }
            for (int k = 1; run >= 3 && k <= run; k++) {
                if (!marks[i - k * step]) {
                    marks[i - k * step] = true;
                    count++;
                }
            }
            run = 1;
        }
        return count;
    }

    /** The swap of the two gems would line up three or more. */
    private boolean linesUp(int a, int b) {
        swap(a, b);
        int lines = findLines();
        swap(a, b);
        return lines > 0;
    }

    /** Some swap of neighbours lines up three. */
    private boolean hasMove() {
        for (int i = 0; i < cells.length; i++) {
            if (i % SIZE < SIZE - 1 && linesUp(i, i + 1) || i < SIZE * (SIZE - 1) && linesUp(i, i + SIZE)) {
                return true;
            }
        }
        return false;
    }
}
