/*
 * Chapter screen with a message prompt and a timed tile-matching game inside a nested scroll view.
 * initViews builds a 6 by 8 Board, wraps it in LinkGame and gives that service to the GameView.
 * The countdown starts at once if ChapterPrefs reports the chapter unlocked, otherwise the first
 * time scrolling passes the game. A press selects a piece, a second press asks findLink for a link
 * and clears both cells. The round ends when time runs out or no pieces remain, and then replay
 * and next are shown.
 */
package com.solnevik.summer.chapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.speedlinkup.GameView;
import com.solnevik.summer.ui.ChatActivity;

import java.util.Locale;

import unnamed.Board;
import unnamed.ChapterPrefs;
import unnamed.ChatMessage;
import unnamed.DisplayUtil;
import unnamed.GameService;
import unnamed.Link;
import unnamed.LinkGame;
import unnamed.Piece;
import unnamed.ViewAnimator;

public class Chapter7_7 extends BaseChapterView implements NestedScrollView.OnScrollChangeListener,View.OnClickListener {

    private GameView gameView;
    private TextView countdownText;
    private View messageButton;
    private View messageSpot;
    private View messageDialog;
    private View replayButton;
    private View messageIgnore; // 忽略
    private View messageLooking; // 我在看看

    private Board gameBoard;
    private CountDownTimer countDownTimer;
    private GameService gameService;

    /**
     * True from startCountdown until the timer finishes or the board is cleared; while false,
     * onGameTouch ignores touches.
     */
    private boolean gameActive;
    /**
     * Once true, onScrollChange returns at once, so the countdown and message are triggered only
     * once.
     */
    private boolean hasRevealed = false;
    private int scrollOffset = 0;
    /**
     * First piece of a pending pair; null after a link is made or a countdown starts.
     */
    private Piece selectedPiece = null;


    public Chapter7_7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chapter7_7(Context context) {
        this(context,null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter7_7_layout,this);
        nextButton = findViewById(R.id.next);
        setupNext();

        messageButton = findViewById(R.id.chapter7_7_message);
        messageButton.setOnClickListener(this);
        messageSpot = findViewById(R.id.chapter7_7_message_spot);
        messageDialog = findViewById(R.id.chapter7_7_message_dialog);
        messageDialog.setOnClickListener(this);
        messageIgnore = findViewById(R.id.chapter7_7_message_ignore);
        messageLooking = findViewById(R.id.chapter7_7_message_looking);
        messageIgnore.setOnClickListener(this);
        messageLooking.setOnClickListener(this);

        gameView = findViewById(R.id.chapter7_7_game_view);
        countdownText = findViewById(R.id.chapter7_7_game_downtime);

        replayButton = findViewById(R.id.chapter7_7_game_replay);
        replayButton.setVisibility(INVISIBLE);
        replayButton.setOnClickListener(this);

        // 210 dp split into six cell widths with integer division; if dpToPx gave 630 px, each
        // cell would be 105 px.
        int pixelSpan = DisplayUtil.dpToPx(getContext(), 210) / 6;
        gameBoard = new Board(6, 8, 0, 0, 80, getContext());

        // 设置数字对的宽高信息
        Board.cellWidth = pixelSpan;
        Board.cellHeight = pixelSpan;
        gameService = new LinkGame(gameBoard);
        gameView.setGameService(gameService);

        gameView.setOnTouchListener(this::onGameTouch);

        NestedScrollView nestedScrollView = findViewById(R.id.chapter7_7_scroll);
        // On a repeat visit the game starts immediately, the message dialog is not faded in, and
        // the scroll listener is never set.
        if(ChapterPrefs.get().isUnlocked()){ // 之前已经显示过的话，直接显示内容
            nextButton.setVisibility(VISIBLE);
            messageButton.setVisibility(VISIBLE);
            messageSpot.setVisibility(GONE);
            hasRevealed = true;

            startCountdown(gameBoard.getTimeLimit());
        }else { // 否则要滚动到游戏后才会显示
            nestedScrollView.setOnScrollChangeListener(this);
        }
    }

    /**
     * Returns false while no round is active, so the touch is not consumed. Otherwise only
     * ACTION_DOWN and ACTION_UP do work, and every event is consumed.
     */
    private boolean onGameTouch(View v,MotionEvent event){
        if(!gameActive){
            // 游戏结束
            return false;
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            onBoardPress(event);
        }

        if(event.getAction() == MotionEvent.ACTION_UP){
            onBoardRelease(event);
        }

        return true;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(hasRevealed){
            return;
        }

        scrollOffset = scrollY;
        // scrollY is compared with the game view's top within its parent, so the reveal runs once
        // scrolling passes that offset.
        if(scrollOffset > gameView.getTop()){
            // 滚到游戏区域了
            startCountdown(gameBoard.getTimeLimit());
            hasRevealed = true;
            messageButton.setVisibility(VISIBLE);
            // 显示消息
            ViewAnimator.fadeIn(messageDialog,300);

            // Stored so the next initViews takes the unlocked branch.
            ChapterPrefs.get().setUnlocked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The chat screen opens only when the view's context is an Activity; the message spot is
        // hidden either way.
        if((v == messageButton) || (v == messageLooking)){
            if(v.getContext() instanceof Activity){
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent("BF");
                v.getContext().startActivity(ChatActivity.createIntent(v.getContext(),chatMessage));
            }

            if(messageSpot.getVisibility() == View.VISIBLE){
                messageSpot.setVisibility(View.GONE);
            }
        }

        if((v == messageDialog) || (v == messageIgnore)){
            messageDialog.setVisibility(View.GONE);
        }

        // Restarts the round: startCountdown cancels any timer, refreshes the game view and clears
        // the selection.
        if(v == replayButton){
            startCountdown(gameBoard.getTimeLimit());
            replayButton.setVisibility(INVISIBLE);
        }
    }

    private void onBoardPress(MotionEvent event) {
        // 点中某个棋子
        Piece[][] board = gameService.getBoard();
        Piece piece = gameService.pieceAt(event.getX(), event.getY());
        if (piece == null) {
            return;
        }

        gameView.setSelectedPiece(piece);
        if (selectedPiece == null) {
            selectedPiece = piece;
            gameView.postInvalidate();
        } else {
            Link link      = gameService.findLink(selectedPiece, piece);
            // No link between the two, so the newly pressed piece becomes the selection instead.
            if (link == null) {
                selectedPiece = piece;
                gameView.postInvalidate();
            } else {
                onLinkMade(link, selectedPiece, piece, board);
            }
        }
    }

    private void onBoardRelease(MotionEvent event) {
        gameView.postInvalidate();
    }

    private void cancelCountdown(){
        if(countDownTimer == null){
            return;
        }

        countDownTimer.cancel();
        countDownTimer = null;
    }

    private void startCountdown(long seconds){
        if(countDownTimer != null){
            cancelCountdown();
        }

        gameView.refresh();
        gameActive = true;

        // Example: 60 seconds gives a 60000 ms timer ticking every 1000 ms; onTick truncates, so
        // 4999 ms left shows "4 s".
        countDownTimer = new CountDownTimer(seconds * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int) (millisUntilFinished/1000);
                countdownText.setText(String.format(Locale.CHINA,"%1$d s",secondsLeft));
            }

            @Override
            public void onFinish() {
                // Nulls the field, so a later startCountdown creates a fresh timer.
                cancelCountdown();
                countdownText.setText("0 s");
                gameActive = false;

                replayButton.setVisibility(VISIBLE);
                if(nextButton.getVisibility() != VISIBLE){
                    nextButton.setVisibility(VISIBLE);
                }
            }
        };

        countDownTimer.start();
        selectedPiece = null;
    }

    private void onLinkMade(Link link, Piece p1, Piece p2, Piece[][] board) {
        gameView.setLinkInfo(link);
        gameView.setSelectedPiece(null);
        gameView.postInvalidate();

        // Clears both cells in the array that onBoardPress took from gameService.getBoard().
        board[p1.row()][p1.col()] = null;
        board[p2.row()][p2.col()] = null;
        selectedPiece = null;

        // Clearing the board ends the round early: the timer stops, the countdown text is blanked,
        // and replay and next are shown.
        if (!gameService.hasPieces()) {
            // 全部消掉了
            cancelCountdown();
            gameActive = false;
            countdownText.setText("");

            replayButton.setVisibility(VISIBLE);
            if(nextButton.getVisibility() != VISIBLE){
                nextButton.setVisibility(VISIBLE);
            }
        }
    }
}
