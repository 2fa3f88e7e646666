// Stand-in for the AChartEngine chart library, written for this app: the view that plainly draws a chart's data with its renderer.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    static final int BAR = 0, LINE = 1, PIE = 2;
    private static final int Y_TICKS = 5;
    private static final DecimalFormat NUMBER = new DecimalFormat("#.##");

    private final int kind;
    private final XYMultipleSeriesDataset dataset;
    private final CategorySeries category;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 横向拖动：绘图区比视图宽（右边距为负）时可以左右拖动查看
    private float panX, maxPan, lastTouchX;
    // 当前绘图区与数据范围，供 px/py 换算
    private float left, right, top, bottom;
    private double minX, maxX, minY, maxY;

    GraphicalView(Context context, int kind, XYMultipleSeriesDataset dataset, CategorySeries category,
            DefaultRenderer renderer) {
        super(context);
        this.kind = kind;
        this.dataset = dataset;
        this.category = category;
        this.renderer = renderer;
    }

    /** Draws the chart again with the current data and settings. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        if (kind == PIE) {
            drawPie(canvas);
        } else {
            drawXY(canvas, (XYMultipleSeriesRenderer) renderer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only horizontal dragging is handled here, and only when the plot area is wider than the
        // view; AChartEngine pans by moving the renderer's axis range instead of shifting pixels,
        // and also zooms by pinch when zoom is enabled.
        if (kind == PIE || !((XYMultipleSeriesRenderer) renderer).isPanXEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            panX = Math.max(-maxPan, Math.min(0, panX + event.getX() - lastTouchX));
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    private float px(double x) {
        return left + panX + (float) ((x - minX) / (maxX - minX)) * (right - left);
    }

    private float py(double y) {
        return bottom - (float) ((y - minY) / (maxY - minY)) * (bottom - top);
    }

    private void drawXY(Canvas canvas, XYMultipleSeriesRenderer r) {
        int[] m = r.getMargins();
        float labelsSize = r.getLabelsTextSize(), legendSize = r.getLegendTextSize();
        Map<Double, String> xTexts = r.getXTextLabels();
        // 数据范围：y 总包含 0，x 两端各留半格
        minX = Double.MAX_VALUE; maxX = -Double.MAX_VALUE; minY = 0; maxY = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i)); maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i)); maxY = Math.max(maxY, series.getY(i));
            }
        }
        for (double x : xTexts.keySet()) {
            minX = Math.min(minX, x); maxX = Math.max(maxX, x);
        }
        if (minX > maxX) { minX = 0; maxX = 0; }
        double dataMinX = minX, dataMaxX = maxX;
        minX -= 0.5; maxX += 0.5;
        if (maxY == minY) maxY = minY + 1;
        maxY += (maxY - minY) * 0.1;

        // 绘图区：左边留出 y 轴刻度文字，下边留出 x 标签和图例
        paint.setTextSize(labelsSize);
        float yLabelWidth = 0;
        for (int i = 0; i <= Y_TICKS; i++) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(NUMBER.format(minY + (maxY - minY) * i / Y_TICKS)));
        }
        left = m[1] + yLabelWidth + 6; top = m[0]; right = getWidth() - m[3];
        bottom = getHeight() - m[2] - labelsSize * 1.5f - legendSize * 1.5f;
        maxPan = Math.max(0, right - getWidth());
        panX = Math.max(-maxPan, panX);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), top, paint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, getWidth(), bottom, paint);

        // y 轴刻度与横向网格
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= Y_TICKS; i++) {
            double y = minY + (maxY - minY) * i / Y_TICKS;
            paint.setColor(r.getYLabelsColor(0));
            canvas.drawText(NUMBER.format(y), left - 4, py(y) + labelsSize / 3, paint);
            if (r.isShowGrid()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, py(y), Math.min(right, getWidth()), py(y), paint);
            }
        }
        // 图例：每个系列一个色块加标题
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(legendSize);
        float lx = left, ly = bottom + labelsSize * 1.5f + legendSize * 1.2f;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            paint.setColor(r.getSeriesRendererAt(s).getColor());
            canvas.drawRect(lx, ly - legendSize * 0.8f, lx + legendSize * 0.8f, ly, paint);
            paint.setColor(r.getLabelsColor());
            String title = dataset.getSeriesAt(s).getTitle();
            canvas.drawText(title, lx + legendSize, ly, paint);
            lx += legendSize * 2 + paint.measureText(title);
        }

        // 以下随横向拖动移动，限制在 y 轴右侧
        canvas.save();
        canvas.clipRect(left, 0, getWidth(), getHeight());
        paint.setTextSize(labelsSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> e : xTexts.entrySet()) {
            drawXLabel(canvas, r, e.getKey(), e.getValue(), labelsSize);
        }
        for (int i = 0; i < r.getXLabels(); i++) {
            double x = r.getXLabels() == 1 ? dataMinX : dataMinX + (dataMaxX - dataMinX) * i / (r.getXLabels() - 1);
            drawXLabel(canvas, r, x, NUMBER.format(x), labelsSize);
        }
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            if (kind == BAR) {
                drawBars(canvas, r, s);
            } else {
                drawLine(canvas, r, s);
            }
        }
        canvas.restore();

        paint.setColor(r.getAxesColor());
        paint.setStrokeWidth(2);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, py(0), Math.min(right, getWidth()), py(0), paint);
        paint.setStrokeWidth(0);
    }

    private void drawXLabel(Canvas canvas, XYMultipleSeriesRenderer r, double x, String text, float labelsSize) {
        if (r.isShowGrid()) {
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(px(x), top, px(x), bottom, paint);
        }
        paint.setColor(r.getXLabelsColor());
        canvas.drawText(text, px(x), bottom + labelsSize * 1.2f, paint);
    }

    /** Bars of series s: each x value's bars stand side by side, s-th from the left. */
    private void drawBars(Canvas canvas, XYMultipleSeriesRenderer r, int s) {
        int n = dataset.getSeriesCount();
        float width = r.getBarWidth() > 0 ? r.getBarWidth() : (px(1) - px(0)) * 0.8f / n;
        float spacing = (float) r.getBarSpacing();
        float group = n * width + (n - 1) * spacing;
        XYSeries series = dataset.getSeriesAt(s);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getSeriesRendererAt(s).getColor());
        for (int i = 0; i < series.getItemCount(); i++) {
            float x0 = px(series.getX(i)) - group / 2 + s * (width + spacing);
            float y = py(series.getY(i)), y0 = py(0);
            canvas.drawRect(x0, Math.min(y, y0), x0 + width, Math.max(y, y0), paint);
        }
    }

    /** Series s as a polyline through its points, with a mark at each point. */
    private void drawLine(Canvas canvas, XYMultipleSeriesRenderer r, int s) {
        XYSeries series = dataset.getSeriesAt(s);
        XYSeriesRenderer sr = (XYSeriesRenderer) r.getSeriesRendererAt(s);
        if (series.getItemCount() == 0) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < series.getItemCount(); i++) {
            if (i == 0) line.moveTo(px(series.getX(i)), py(series.getY(i)));
            else line.lineTo(px(series.getX(i)), py(series.getY(i)));
        }
        if (sr.isFillBelowLine()) {
            Path fill = new Path(line);
            fill.lineTo(px(series.getX(series.getItemCount() - 1)), py(0));
            fill.lineTo(px(series.getX(0)), py(0));
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(sr.getFillBelowLineColor());
            canvas.drawPath(fill, paint);
        }
        paint.setColor(sr.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawPath(line, paint);
        paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        float size = r.getPointSize();
        for (int i = 0; i < series.getItemCount(); i++) {
            float x = px(series.getX(i)), y = py(series.getY(i));
            if (sr.getPointStyle() == PointStyle.SQUARE) {
                canvas.drawRect(x - size, y - size, x + size, y + size, paint);
            } else {
                canvas.drawCircle(x, y, size, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }

    /** One slice per category in its renderer's colour, from the start angle clockwise, named outside. */
    private void drawPie(Canvas canvas) {
        // No legend is drawn for the pie in this stub, unlike AChartEngine's pie chart, which
        // draws its legend below the slices.
        int[] m = renderer.getMargins();
        float labelsSize = renderer.getLabelsTextSize();
        float top = m[0];
        String title = category.getTitle();
        if (title != null && title.length() > 0) {
            paint.setTextSize(renderer.getChartTitleTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(renderer.getLabelsColor());
            top += renderer.getChartTitleTextSize() * 1.5f;
            canvas.drawText(title, getWidth() / 2f, top - renderer.getChartTitleTextSize() * 0.4f, paint);
        }
        float left = m[1], right = getWidth() - m[3], bottom = getHeight() - m[2];
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        float radius = Math.min((right - left) / 4, (bottom - top) / 2 - labelsSize * 2);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        double total = 0;
        for (int i = 0; i < category.getItemCount(); i++) {
            total += category.getValue(i);
        }
        paint.setTextSize(labelsSize);
        float angle = renderer.getStartAngle();
        for (int i = 0; i < category.getItemCount(); i++) {
            float sweep = (float) (category.getValue(i) / total * 360);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);

            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawLine(cx + cos * radius, cy + sin * radius,
                    cx + cos * (radius + labelsSize * 0.6f), cy + sin * (radius + labelsSize * 0.6f), paint);
            String text = category.getCategory(i);
            if (renderer.isDisplayValues()) {
                text += " " + NUMBER.format(category.getValue(i));
            }
            paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(text, cx + cos * (radius + labelsSize * 0.8f),
                    cy + sin * (radius + labelsSize * 0.8f) + labelsSize / 3, paint);
            angle += sweep;
        }
    }
}
