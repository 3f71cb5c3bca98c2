package com.elmedex.app.view.banner;

/**
 * Interface to define a class as a {@code view}-pager indicator.
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	/**
	 * Set the current ViewFlow. This method is called by the ViewFlow when the
	 * Indicator is attached to it.
	 * 
	 * Callback only, should *not* be called by the user!
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * <p>
	 * The <code>ViewFlow</code> notifies the <code>FlowIndicator</code> of it's
	 * current scroll state.
	 * 
	 * This method is called when the <code>ViewFlow</code> is scrolled. It must
	 * be implemented to notify the user of the <code>ViewFlow</code>'s current
	 * scroll progress.
	 * </p>
	 * <p>
	 * This method is called both when the <code>ViewFlow</code> is manually
	 * scrolled by the user and when it's programmatically scrolled.
	 * <code>xOffset</code> and <code>xOffsetAbs</code> describe the
	 * <code>ViewFlow</code>'s current scroll position as offsets from the start
	 * of the previous and current screen. Thus, scrolling from one screen to
	 * the next will result in <code>xOffsetAbs</code> starting at 0 and
	 * increasing by <code>xBuffer</code>, until the next screen is reached and
	 * a new screen-transition begins. If two screens are bufferd at a time
	 * (like it is by default in {@link ViewFlow}) <code>xOffset</code> will
	 * always be <code>0</code>. Scrolling one buffer's width to the left, will
	 * result in <code>xOffset</code> increasing from <code>0</code> to
	 * <code>width</code>, while <code>xOffsetAbs</code> will be increasing from
	 * <code>width</code> to <code>2 * width</code>.
	 * 
	 * 
	 * <p>
	 * <table border='1'>
	 * <tr>
	 * <td><code>xBuffer</code></td>
	 * <td>- the number of views to buffer</td>
	 * </tr>
	 * <tr>
	 * <td><code>xPos</code></td>
	 * <td>- the current <em>absolute</em> scroll position, measured from the
	 * beginning of the <em>'previous'</em> view to the end of the
	 * <em>'current'</em> view.</td>
	 * </tr>
	 * </table>
	 * <table border='0'>
	 * 
	 * <tr>
	 * <td><code>xOffsetAbs&nbsp;</code></td>
	 * <td>= <code>xPos % xBuffer</code></td>
	 * </tr>
	 * <tr>
	 * <td colspan='2'><code>&nbsp;&nbsp;&nbsp;= </code> the current scroll
	 * position, relative to the beginning of the current view</td>
	 * </tr>
	 * <tr>
	 * <td><code>xOffset&nbsp;</code></td>
	 * <td>= <code>xPos / xBuffer</code></td>
	 * </tr>
	 * <tr>
	 * <td colspan='2'>&nbsp;&nbsp;&nbsp;= the number of fully scrolled
	 * screens</td>
	 * </tr>
	 * </table>
	 * </p>
	 * 
	 * <p>
	 * Example: If <code>xBuffer == 2</code>
	 * 
	 * <table border='1'>
	 * <tr>
	 * <th>xPos</th>
	 * <th>xOffsetAbs</th>
	 * <th>xOffset</th>
	 * <th>Description</th>
	 * <tr>
	 * <td align='right'>0</td>
	 * <td align='left'>0</td>
	 * <td align='right'>0</td>
	 * <td>1st view began</td>
	 * </tr>
	 * <tr>
	 * <td align='right'>width/2</td>
	 * <td align='right'>width/2</td>
	 * <td align='right'>0</td>
	 * <td>1st view halfway scrolled</td>
	 * </tr>
	 * <tr>
	 * <td align='right'>width</td>
	 * <td align='right'>0</td>
	 * <td align='right'>1</td>
	 * <td>2nd view began</td>
	 * </tr>
	 * <tr>
	 * <td align='right'>3/2 * width</td>
	 * <td align='right'>width/2</td>
	 * <td align='right'>1</td>
	 * <td>2nd view halfway scrolled</td>
	 * </tr>
	 * <tr>
	 * <td align='right'>2 * width</td>
	 * <td align='right'>0</td>
	 * <td align='right'>2</td>
	 * <td>3rd (or 1st) view began</td>
	 * </tr>
	 * </table>
	 * 
	 * </p>
	 * 
	 * @param xOffset
	 *            - the number of fully scrolled screens.
	 * @param xOffsetAbs
	 *            - the relative scroll position, measured from the start of the
	 *            currently visible view.
	 * @param xBuffer
	 *            - the number of views to buffer.
	 * @param xPos
	 *            - absolute scroll position, measured from the start of the
	 *            <b>previous</b> view to the end of the <b>current</b> view.
	 */
	void onScrolled(int xOffset, int xOffsetAbs, int xBuffer, int xPos);
	
}
