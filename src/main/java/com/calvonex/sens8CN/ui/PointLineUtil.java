package com.calvonex.sens8CN.ui;

import android.graphics.Point;

public class PointLineUtil {

  /**
   * 多边形的面积可以通过叉积来求得
   * <p>
   * sa * sb = |sa||sb|sin(ab) （向量sa叉乘向量sb，sin(ab)是sa到sb的有向角，若符合右手法则（四指握拳，右拇指竖直）则是正的，sa在sb上面）
   * 如果sa , sb在逆时针方向上，那么积的结果就是正的（顺时针为负）
   *
   * @param p1 点1
   * @param p2 点2
   * @param p0 点0（公共点）
   * @return 返回叉积结果
   */
  private static double mult(Point p1, Point p2, Point p0) {
    // Cross product of (p1 - p0) and (p2 - p0), computed in int and then widened. For example, p0
    // = (0,0), p1 = (1,0), p2 = (0,1) gives 1. Large coordinates can overflow int before the
    // widening.
    return (p1.x - p0.x) * (p2.y - p0.y) - (p2.x - p0.x) * (p1.y - p0.y);
  }

  /*
       * 判断两线段是否相交
	 * @param S1P1 线段1的开始点
	 * @param S1P2 线段1的结束点
	 * @param S2P1 线段2的开始点
	 * @param S2P2 线段2的结束点
	 * @return 相交返回true,否则返回false
	 */
  public static boolean intersect(Point S1P1, Point S1P2, Point S2P1, Point S2P2) {

    /*
     * 判断两个矩形是否不相交 这里把两条线段分别作为一个矩形对角线判断两个矩形是否相交
     */

    boolean isLine1IntersectLine2 = true; // 线1是否与线2相交
    boolean isLine2IntersectLine1 = true; // 线2是否与线1相交

    // If the two bounding boxes do not overlap, the segments cannot meet. The comparisons are
    // strict, so boxes that only touch still go on to the cross-product tests.
    if (Math.max(S1P1.x, S1P2.x) < Math.min(S2P1.x, S2P2.x) || Math.max(S1P1.y, S1P2.y) < Math.min(S2P1.y, S2P2.y) || Math.max(S2P1.x, S2P2.x) < Math.min(S1P1.x, S1P2.x) || Math.max(S2P1.y, S2P2.y) < Math.min(S1P1.y, S1P2.y)) {
      isLine1IntersectLine2 = false;
    }

    if (isLine1IntersectLine2) {
      // 叉乘S1P1指向S1P2作为基线，得出的结果正负号，可以确定S1P1S1P2这条基线上，S2P1和S2P2容纳在正负范围内，这个具体容纳在那个范围则根据你坐标系时针方向来判断。
      // 假如逆时针为正数方向，那么在S1P1指向S1P2逆时针方向上面的值是正数，顺时针方向为负数
      double Ton = PointLineUtil.mult(S2P1, S1P2, S1P1);
      double To = PointLineUtil.mult(S1P2, S2P2, S1P1);

      // A product >= 0 means the two endpoints lie on opposite sides of segment 1's line, or one
      // lies on it. Because zero passes, touching endpoints and collinear overlaps count as
      // intersecting.
      isLine1IntersectLine2 = (Ton * To) >= 0;
    }

    if (isLine2IntersectLine1) {
      double Ton = PointLineUtil.mult(S1P1, S2P2, S2P1);
      double To = PointLineUtil.mult(S2P2, S1P2, S2P1);
      isLine2IntersectLine1 = (Ton * To) >= 0;
    }

    return isLine1IntersectLine2 && isLine2IntersectLine1;
  }
}
