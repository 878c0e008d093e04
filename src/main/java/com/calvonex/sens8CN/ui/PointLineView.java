/*
 * Lets the user drag the vertices of a closed polygon. onDraw fills the polygon translucently and
 * draws a dot at each vertex. onTouchEvent hit-tests a press and moves the hit vertex in place; on
 * release it restores the vertex if either of its two edges crosses a non-adjacent edge. Vertices
 * come from addPointList or from the eight-point square built by initPoint, and each of these also
 * rebuilds lineModelList, on which PointNeedBack relies. onMeasure sets the sizes initPoint uses,
 * bkgPath is shared between drawing and the touch handlers, and an OnTouchMoveListener hears the
 * start, moves and end of each gesture.
 */
package com.calvonex.sens8CN.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvonex.sens8CN.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PointLineView extends View {
    /**
     * pointMaxX and pointMaxY bound dragged coordinates and are filled from the view size on the
     * first touch that finds them zero; of the other four, only xMax feeds a later value (firstX).
     */
    private int xMin, xMax, yMin, yMax,pointMaxX, pointMaxY;
    /**
     * Polygon vertices in drawing order, null until addPointList or initPoint runs; its Point
     * objects are changed in place while dragging.
     */
    private List<Point> circlePoints;
    /**
     * One edge per vertex: entry i joins vertex i to i+1 and the last entry joins back to 0.
     * PointNeedBack finds an edge and its neighbours by their position in this list.
     */
    private List<LineModel> lineModelList;
    private Paint circlePaint,linePaint,pathPaint,textPaint;
    private String colorStr = "489BFF";

    private int firstX, firstY;

    /**
     * Fill outline of the polygon. onDraw appends to it without resetting, so each code path that
     * moves points resets it before calling invalidate.
     */
    private Path bkgPath = new Path();

    private int defCircleRadius;
    /**
     * Step length initPoint uses between neighbouring vertices, set in onMeasure.
     */
    private int defLineLeight;
    /**
     * Vertex count that onDraw and isTouchPoint loop over; it must equal circlePoints.size()
     * whenever points exist.
     */
    private int pointCount;
    /**
     * Press duration in milliseconds below which ACTION_UP is reported as viewClick rather than
     * moveDone.
     */
    private final  long  maxSubTime=500;
    /**
     * Index of the vertex last hit by isTouchPoint; PointNeedBack reads it on release.
     */
    private int selectIndex;
    /**
     * The list element under the finger, not a copy, so assigning its x and y moves the vertex
     * itself.
     */
    private Point movePoint;
    /**
     * Position of movePoint at ACTION_DOWN, used to undo a drag that leaves edges crossing.
     */
    private Point oldPoint;
    private OnTouchMoveListener touchMoveListener;
    public PointLineView(Context context) {
        super(context);
        lineModelList = new ArrayList<>();
        initCirclePaint();
    }

    public PointLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineModelList = new ArrayList<>();

        initCirclePaint();
    }

    public void setTouchMoveListener(OnTouchMoveListener touchMoveListener){
        this.touchMoveListener=touchMoveListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes are set on every measure and initPoint reads them, so if initPoint runs
        // before the first measure, all eight vertices land on the origin.
        defCircleRadius = 25;
        defLineLeight = 200;

        WindowManager wm =(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        xMin = 0;
        xMax = getMeasuredWidth();
        yMin = 0;
        // The vertical bound comes from the display height, not from the view's measured height.
        yMax = display.getHeight();

        // Starting corner for initPoint, e.g. a 1080 px wide view gives firstX = 360, and firstY
        // is a third of the measured height.
        firstX = xMax / 3;
        firstY = getMeasuredHeight() / 3;

        // With no points yet the count defaults to 8, the number initPoint builds; onDraw returns
        // early in that state, so the value is not read.
        pointCount = circlePoints == null ? 8 : circlePoints.size();

        // A fresh bkgPath on each measure. The field starts with one, so addPointList and
        // initPoint may run before the first measure.
        bkgPath = new Path();
    }

    private void initCirclePaint(){
        oldPoint=new Point();
        circlePaint = new Paint();
        // Dots and edges share one opaque colour; the fill uses the same RGB with alpha 0x66
        // prepended, about 40% opaque, so what lies under it stays visible.
        circlePaint.setColor(Color.parseColor("#"+colorStr));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#"+colorStr));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();
        pathPaint.setColor(Color.parseColor("#66"+colorStr));
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.FILL);

        textPaint=new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }


    /**
     * Replaces the polygon with the given vertices in order, reusing existing lists. addAll stores
     * the caller's Point objects themselves, so dragging also changes them. Three points give
     * edges (0,1), (1,2), (2,0); an empty list leaves zero vertices and onDraw draws nothing.
     */
    public void addPointList(List<Point> points){
        if (circlePoints != null) {
            circlePoints.clear();
            lineModelList.clear();
        } else {
            circlePoints = new ArrayList<>();
            lineModelList = new ArrayList<>();
        }
        // Drops the old outline before the next onDraw appends the new one.
        bkgPath.reset();
        circlePoints.addAll(points);
        pointCount=circlePoints.size();
        for (int i = 0; i <pointCount; i++) {
            if (i + 1 >= pointCount) {
                lineModelList.add(new LineModel(i, 0));
            } else {
                lineModelList.add(new LineModel(i, i + 1));
            }
        }
        invalidate();
    }

    @Deprecated
    public void initPoint() {
        pointCount=8;
        if (circlePoints != null) {
            circlePoints.clear();
            lineModelList.clear();
        } else {
            circlePoints = new ArrayList<>();
            lineModelList = new ArrayList<>();
        }
        bkgPath.reset();
        for (int i = 0; i < pointCount; i++) {
            Point point = new Point();
            if (i == 0) {
                point.x = firstX;
                point.y = firstY;
            } else if (i > 0 && i < 2) {
                point.x = firstX + defLineLeight * i;
                point.y = firstY;
            } else if (i >= 2 && i < 4) {
                point.x = firstX + defLineLeight * 2;
                point.y = firstY + (i - 2) * defLineLeight;
            } else if (i >= 4 && i < 6) {
                point.x = firstX + defLineLeight * 2 - (i - 4) * defLineLeight;
                point.y = firstY + defLineLeight * 2;
            } else if (i >= 6) {
                point.x = firstX + defLineLeight * 2 - defLineLeight * 2;
                point.y = firstY + defLineLeight * 2 - (i - 6) * defLineLeight;
            }
            circlePoints.add(point);
            if (i + 1 >= pointCount) {
                lineModelList.add(new LineModel(i, 0));
            } else {
                lineModelList.add(new LineModel(i, i + 1));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circlePoints == null || circlePoints.size() == 0) {
            return;
        }
        // Walks the vertices in order, starting the fill path at vertex 0 and extending it to each
        // following vertex. For each vertex it draws the dot and the edge to the next vertex, and
        // the last vertex's edge returns to vertex 0.
        for (int i = 0; i < pointCount; i++) {
            Point point = circlePoints.get(i);
            if (i==0) {
                bkgPath.moveTo(point.x, point.y);
            } else {
                bkgPath.lineTo(point.x, point.y);
            }
            canvas.drawCircle(point.x, point.y, defCircleRadius, circlePaint);
            if (i==pointCount-1) {
                canvas.drawLine(point.x,point.y,circlePoints.get(0).x,circlePoints.get(0).y,linePaint);
            } else {
                canvas.drawLine(point.x, point.y, circlePoints.get(i + 1).x, circlePoints.get(i + 1).y, linePaint);
            }
        }
        // The translucent fill is painted last, over the dots and edges.
        bkgPath.close();
        canvas.drawPath(bkgPath,pathPaint);
    }
    /**
     * Time of the latest ACTION_DOWN in milliseconds.
     */
    long downTime=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag bounds come from the laid-out size on the first touch; while that size is still 0,
        // the next event tries again.
        if(pointMaxX==0){
            pointMaxX=getWidth();
        }
        if(pointMaxY==0){
            pointMaxY=getHeight();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if(touchMoveListener!=null){
                    touchMoveListener.moveStart();
                }
                // Records the press time and picks the vertex under the finger, if any, saving its
                // position so ACTION_UP can restore it.
                downTime=System.currentTimeMillis();
                movePoint = isTouchPoint((int) event.getX(), (int) event.getY());
                if(movePoint!=null){
                    oldPoint.x=movePoint.x;
                    oldPoint.y=movePoint.y;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // moving fires on every move, even when no vertex was hit.
                if(touchMoveListener!=null){
                    touchMoveListener.moving();
                }
                if(movePoint!=null) {
                    // Coordinates are clamped to [0, pointMaxX] and [0, pointMaxY], which keeps a
                    // dragged vertex inside the view.
                    movePoint.x=getPointValue((int) event.getX(),true);
                    movePoint.y=getPointValue((int) event.getY(),false);
                }
                bkgPath.reset();
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Press duration alone decides between click and drag: 300 ms gives viewClick and
                // 800 ms gives moveDone, however far the finger moved. Both need a listener; the
                // crossing check below runs either way.
                if(touchMoveListener!=null){
                    long subTime=System.currentTimeMillis()-downTime;
                    DebugLog.d("point line subtime ---> "+subTime+","+downTime);
                    if(subTime<maxSubTime){
                        touchMoveListener.viewClick();
                    }else{
                        touchMoveListener.moveDone();
                    }
                }
                // If the moved vertex leaves one of its edges crossing another, it snaps back to
                // where the press began. oldPoint then becomes a fresh (0,0) point, which the next
                // ACTION_DOWN overwrites when it hits a vertex.
                if(movePoint!=null&&oldPoint!=null&&PointNeedBack()){
                    movePoint.x=oldPoint.x;
                    movePoint.y=oldPoint.y;
                    oldPoint=new Point();
                }
                bkgPath.reset();
                invalidate();
            }
            break;
        }
        // Returning true for every event keeps ACTION_MOVE and ACTION_UP coming to this view after
        // the press.
        return true;
    }

    /**
     * Clamps one coordinate: with pointMaxX 1080, -15 becomes 0 and 1200 becomes 1080, while
     * values in range pass through unchanged.
     */
    private int getPointValue(int newValue,boolean isXData){
        if(newValue<0){
            newValue=0;
        }
        if(isXData){
            if(newValue>pointMaxX){
                return  pointMaxX;
            }
        }else {
            if(newValue>pointMaxY){
            return  pointMaxY;
        }
        }
        return newValue;
    }

    /**
     * Uses a square hit box of half-side 1.5 × radius (37.5 px for radius 25) with strict bounds.
     * Vertices are checked in index order, so where boxes overlap the lowest index wins. Returns
     * the list element itself and stores its index in selectIndex, or returns null when nothing is
     * hit or there are no vertices.
     */
    private Point isTouchPoint(int x, int y) {
        if (circlePoints == null || circlePoints.size() == 0) {
            return null;
        }
        for (int i = 0; i < pointCount; i++) {
            if (x > circlePoints.get(i).x - defCircleRadius * 1.5 && x < circlePoints.get(i).x + defCircleRadius * 1.5 &&
                    y > circlePoints.get(i).y - defCircleRadius * 1.5 && y < circlePoints.get(i).y + defCircleRadius * 1.5) {
                selectIndex=i;
                return circlePoints.get(i);
            }
        }
        return null;
    }


    /**
     * Checks whether either edge touching the selected point crosses a non-adjacent edge,
     * in which case the point has to be moved back.
     */
    private boolean PointNeedBack(){
        List<DetectIntersectModel> modelList=new ArrayList<>();
        // Point 0 wraps to the last point, matching the closing edge.
        int point1Index=selectIndex-1<0?circlePoints.size()-1:selectIndex-1;
        int point2Index=selectIndex;
        DetectIntersectModel model=new DetectIntersectModel(circlePoints.get(point1Index),circlePoints.get(point2Index),point1Index,point2Index);
        // Position of the incoming edge in lineModelList; 0 is kept if no entry matches.
        int beforeIndex = 0;
        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel1 = lineModelList.get(i);
            if(model.getPoint1Index()==lineModel1.getIndex1()&&
                    model.getPoint2Index()==lineModel1.getIndex2()){
                beforeIndex =i;
                break;
            }
        }
        // Collects every edge except the tested one and its two list neighbours, wrapping at both
        // ends, because adjacent edges share a vertex with it. With eight vertices and selectIndex
        // 3, the incoming edge (2,3) is entry 2, so entries 1–3 are skipped and 0, 4, 5, 6, 7 are
        // tested. A triangle leaves nothing to test and so never snaps back.
        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel1 = lineModelList.get(i);
            if (i != beforeIndex) {
                if (beforeIndex == 0) {
                    if (i == beforeIndex+1 || i == lineModelList.size() -1) {
                        continue;
                    } else {
                        DetectIntersectModel intersectModel = new DetectIntersectModel(circlePoints.get(lineModel1.getIndex1()), circlePoints.get(lineModel1.getIndex2()),lineModel1.getIndex1(),lineModel1.getIndex2());
                        modelList.add(intersectModel);
                    }
                } else if (beforeIndex == (lineModelList.size() - 1)) {
                    if (i==0 || i == beforeIndex - 1) {
                        continue;
                    } else {
                        DetectIntersectModel intersectModel = new DetectIntersectModel(circlePoints.get(lineModel1.getIndex1()), circlePoints.get(lineModel1.getIndex2()),lineModel1.getIndex1(),lineModel1.getIndex2());
                        modelList.add(intersectModel);
                    }
                } else {
                    if (i== beforeIndex + 1 || i == beforeIndex - 1) {
                        continue;
                    } else {
                        DetectIntersectModel intersectModel = new DetectIntersectModel(circlePoints.get(lineModel1.getIndex1()), circlePoints.get(lineModel1.getIndex2()),lineModel1.getIndex1(),lineModel1.getIndex2());
                        modelList.add(intersectModel);
                    }
                }
            }
        }
        // A crossing on the incoming edge settles the result; the outgoing edge is tested only
        // when it has none.
        if(PointNeedBackResult(modelList,model)){
            return true;
        }
        // Same test for the edge leaving the selected point. The last point wraps to 0, matching
        // the closing edge.
        modelList.clear();
        point1Index=selectIndex;
        point2Index=selectIndex+1>circlePoints.size()-1?0:selectIndex+1;
        // For selectIndex 3 of eight, the outgoing edge (3,4) is entry 3, so entries 2, 3 and 4
        // are skipped.
        model=new DetectIntersectModel(circlePoints.get(point1Index),circlePoints.get(point2Index),point1Index,point2Index);
        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel1 = lineModelList.get(i);
            if(model.getPoint1Index()==lineModel1.getIndex1()&&
                    model.getPoint2Index()==lineModel1.getIndex2()){
                beforeIndex =i;
                break;
            }
        }
        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel1 = lineModelList.get(i);
            if (i != beforeIndex) {
                if (beforeIndex == 0) {
                    if (i == beforeIndex+1 || i == lineModelList.size() -1) {
                        continue;
                    } else {
                        DetectIntersectModel intersectModel = new DetectIntersectModel(circlePoints.get(lineModel1.getIndex1()), circlePoints.get(lineModel1.getIndex2()),lineModel1.getIndex1(),lineModel1.getIndex2());
                        modelList.add(intersectModel);
                    }
                } else if (beforeIndex == (lineModelList.size() - 1)) {
                    if (i==0 || i == beforeIndex - 1) {
                        continue;
                    } else {
                        DetectIntersectModel intersectModel = new DetectIntersectModel(circlePoints.get(lineModel1.getIndex1()), circlePoints.get(lineModel1.getIndex2()),lineModel1.getIndex1(),lineModel1.getIndex2());
                        modelList.add(intersectModel);
                    }
                } else {
                    if (i== beforeIndex + 1 || i == beforeIndex - 1) {
                        continue;
                    } else {
                        DetectIntersectModel intersectModel = new DetectIntersectModel(circlePoints.get(lineModel1.getIndex1()), circlePoints.get(lineModel1.getIndex2()),lineModel1.getIndex1(),lineModel1.getIndex2());
                        modelList.add(intersectModel);
                    }
                }
            }
        }
        return PointNeedBackResult(modelList,model);
    }

    /**
     * Returns true at the first collected edge that PointLineUtil.intersect reports as crossing
     * the tested edge, and false for an empty list.
     */
    private boolean PointNeedBackResult(List<DetectIntersectModel> modelList,DetectIntersectModel detectModel){
        for (int i = 0; i < modelList.size(); i++) {
            DetectIntersectModel intersectModel = modelList.get(i);
            if (PointLineUtil.intersect(
                    intersectModel.getPoint1(), intersectModel.getPoint2(), detectModel.getPoint1(), detectModel.getPoint2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so it reflects drags; it is null before any points
     * are set.
     */
    public List<Point> getCirclePoints() {
        return circlePoints;
    }

    /**
     * One edge as a pair of vertex indices, from index1 to index2.
     */
    private class LineModel {
        int index1, index2;

        public LineModel(int index1, int index2) {
            this.index1 = index1;
            this.index2 = index2;
        }

        public int getIndex1() {
            return index1;
        }

        public int getIndex2() {
            return index2;
        }
    }
    /**
     * An edge holding both its vertex objects, which are the live list elements, together with
     * their indices.
     */
    private class DetectIntersectModel{
        Point point1,point2;
        int point1Index,point2Index;
        public DetectIntersectModel(Point point1,Point point2,int point1Index,int point2Index){
            this.point1=point1;
            this.point2=point2;
            this.point1Index=point1Index;
            this.point2Index=point2Index;
        }

        public Point getPoint1() {
            return point1;
        }

        public Point getPoint2() {
            return point2;
        }

        public int getPoint1Index() {
            return point1Index;
        }

        public int getPoint2Index() {
            return point2Index;
        }
    }
    /**
     * Per gesture: moveStart on press, moving on each move, then either viewClick or moveDone on
     * release.
     */
    public interface OnTouchMoveListener{
        public void moveStart();
        public void moving();
        public void moveDone();
        public void viewClick();
    }
}
