package com.obleto.clh.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obleto.clh.utils.CLHUtils;

import java.util.ArrayList;

/**
 * This class is used to draw a pie chart.
 * 
 */
public final class CustomPieChartView extends View {

	/**
	 * Sweep angle in whole degrees for each section, in the order of the values given.
	 */
	private int[] value_degree;
	private RectF rectf;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Static, so every instance overwrites it with the value from its own init().
	 */
	public static int pieChartSize = 0;
	private ArrayList<Integer> COLORS;

	public CustomPieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}
	public CustomPieChartView(Context context, ArrayList<Integer> values) {
		super(context);
		init();
		value_degree =new int[values.size()]; 
		value_degree  = calculateData(values);
	}
	public CustomPieChartView(Context context) {
		super(context);
		init();
	}
	private void init(){
		// Lower-density screens get a larger share of the width: at 480 px wide, 110 against 70.
		if(CLHUtils.displayMetrics.density<1){
			pieChartSize = (CLHUtils.displayMetrics.widthPixels*110)/480;
		}else{
			pieChartSize = (CLHUtils.displayMetrics.widthPixels*70)/480;
		}
		rectf = new RectF(0, 0, CLHUtils.getPixelValue(pieChartSize), CLHUtils.getPixelValue(pieChartSize));
	}
	public void setValues(ArrayList<Integer> values){
		
		value_degree  = calculateData(values);
		
	}
	public void setColorArray(ArrayList<Integer> colorArray){
		COLORS = colorArray;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int start_angle = 0;

		// Nothing is drawn until values have been set.
		if (value_degree != null) 
		{

			paint.setAntiAlias(true);
			// Make the chart fill in
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(0.5f);

			// Each wedge starts where the previous one ended, beginning at angle 0 (three
			// o'clock), so COLORS must hold at least as many entries as there are values.
			for (int i = 0, size = value_degree.length; i < size; i++) {
				if(i == 0){
					paint.setColor(COLORS.get(i));
					canvas.drawArc(rectf, 0, value_degree[i], true, paint);
				}else{
					start_angle += value_degree[i-1];
					paint.setColor(COLORS.get(i));
					canvas.drawArc(rectf, start_angle, value_degree[i], true, paint);
				}
				
			}
		}
	}
	
	
	/**
	 * Method to receive and process the array which were used for various
	 * sections of the pie chart.
	 * 
	 * @param data
	 *            -- values for each section.(Array of integers).
	 * 
	 * @return degree values of each section.(Array of integers)
	 */
	private int[] calculateData(ArrayList<Integer> data) {
		int sum = 0;
		// Any nonzero section is raised to at least 3 degrees so it stays visible, and the
		// truncation remainder goes to the first section above 3. Example: 1, 1, 98 gives 3, 3,
		// 352 (total 358), and the last becomes 354. With 1 and 199 it gives 3 and 358 (total
		// 361), and 358 becomes 357.
		int[] dataBeans = new int[data.size()];
		
		
		for (int val : data) {
			sum += val;
		}

		float perc;
		int total = 0;
		for (int i = 0; i < data.size(); i++) {
			perc = (data.get(i) * 360.0f) / sum;
			if (perc > 0 && perc < 3) {
				perc = 3;
			}
			dataBeans[i] = (int) perc;
			total += dataBeans[i];
		}

		int size = dataBeans.length;
		// Give the rounding remainder to the first section larger than the minimum
		for (int i = 0; i < size; i++) {
			if ((0 != dataBeans[i]) && (dataBeans[i] > 3)) {
				dataBeans[i] += (360 - total);
				return dataBeans;
			}
		}
		return dataBeans;
	}

}
