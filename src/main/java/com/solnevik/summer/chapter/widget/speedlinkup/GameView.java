/*
 * Custom view that paints a board of pieces held by a GameService, an optional link path and a
 * highlight over the selected piece. Callers set the service, the selected piece and the link info
 * through the setters, then trigger a redraw. onDraw reads them in that order, so the highlight
 * lands on top of the pieces and the link. Link info is cleared after one draw, so a path shows
 * only until the next redraw.
 */
package com.solnevik.summer.chapter.widget.speedlinkup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.BitmapLoader;
import unnamed.GameConfig;
import unnamed.GamePiece;
import unnamed.GameService;
import unnamed.LinkInfo;

public class GameView extends View {
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The red 3-pixel stroke is used only for link lines.
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        bitmap = BitmapLoader.load(context);
    }

    private GamePiece selectedPiece;
    private GameService gameService;
    private LinkInfo linkInfo;
    private Paint paint = new Paint();
    private Bitmap bitmap;
    private boolean bitmapScaled = false;

    /**
     * Stretches the highlight bitmap to GameConfig's piece size once, with separate x and y
     * factors. Example: a 100x80 bitmap with 50x40 pieces gives ws = hs = 0.5. The 1.0f forces
     * float division, which would otherwise round down to 0 for a smaller piece.
     */
    private void scaleBitmap(){
        if(bitmapScaled){
            return;
        }
        if(bitmap==null){
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if(width == GameConfig.pieceWidth && height == GameConfig.pieceHeight){
            return;
        }
        float ws = GameConfig.pieceWidth*1.0f/width;
        float hs = GameConfig.pieceHeight*1.0f/height;
        Matrix matrix = new Matrix();
        matrix.postScale(ws,hs);
        bitmap = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,false);
        bitmapScaled = true;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void setSelectedPiece(GamePiece selectedPiece) {
        this.selectedPiece = selectedPiece;
    }

    public void setGameService(GameService gameService) {
        this.gameService = gameService;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setGameService has been called.
        if(gameService == null){
            return;
        }
        GamePiece[][] pieces = gameService.getPieces();
        if(pieces!=null){
            for(int i=0;i<pieces.length;i++){
                for(int j=0;j<pieces[i].length;j++){
                    // Empty cells (null) and pieces without an image are skipped, so removed
                    // pieces leave gaps.
                    if(pieces[i][j]==null){
                        continue;
                    }
                    GamePiece piece = pieces[i][j];
                    if(piece.getImage()==null){
                       continue;
                    }
                    canvas.drawBitmap(piece.getImage().getBitmap(),piece.getX(),piece.getY(),null);
                }
            }
        }

        if(linkInfo!=null){
            drawLink(linkInfo,canvas);
            linkInfo = null;
        }

        if(selectedPiece!=null){
            scaleBitmap();
            canvas.drawBitmap(bitmap,selectedPiece.getX(),selectedPiece.getY(),null);
        }
    }
    /**
     * Joins consecutive points with straight lines: n points give n-1 segments, and a list of
     * fewer than two points draws nothing.
     */
    private void drawLink(LinkInfo linkInfo,Canvas canvas){
        List<Point> points = linkInfo.getPoints();
        for(int i=0;i<points.size()-1;i++){
            Point point = points.get(i);
            Point next = points.get(i+1);
            canvas.drawLine(point.x,point.y,next.x,next.y,paint);
        }
    }

    /**
     * Requires setGameService first. It restarts the game, then requests a redraw through
     * postInvalidate, which may be called off the UI thread.
     */
    public void refresh(){
        gameService.start();
        postInvalidate();
    }


}
