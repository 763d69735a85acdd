package lib.graphic.window;

import java.awt.Component;

import lib.graphic.VeSComponentMovement;

/**
 * Dialog whose fields are placed by a VeSComponentMovement in io_ct, each with its title labels.
 * When dynamic, the window height follows the fields as they are added or removed.
 */
public abstract class VeSWindowDynamic extends VeSWindowResponse {
	/**
	 * The fields added, in order (getComponents() gives the fields without their titles).
	 */
	protected final VeSComponentMovement io_components;
	private final boolean ib_dynamic;

	/**
	 * A modal window, as every VeSWindowResponse.
	 */
	public VeSWindowDynamic(String as_title, boolean ab_dynamic, int an_width, int an_heigth) {
		this(as_title, ab_dynamic, true, an_width, an_heigth);
	}
	/**
	 * @param ab_dynamic : the window height follows the fields
	 * @param ab_modal : modal JDialog
	 */
	public VeSWindowDynamic(String as_title, boolean ab_dynamic, boolean ab_modal, int an_width, int an_heigth) {
		super(as_title, an_width, an_heigth);
		setModal(ab_modal);
		ib_dynamic = ab_dynamic;
		io_components = new VeSComponentMovement(ab_dynamic);
	}
	/**
	 * Adds a field as VeSComponentMovement.ComponentAdd does: x or y -1 places it after the last
	 * component, 0 on its same coordinate.
	 */
	public boolean ComponentAdd(Component ao_component, int an_x, int an_y, String[] as_title, int[] an_title_position) {
		final int ln_border = BorderHeightGet();
		final boolean lb_ok = io_components.ComponentAdd(io_ct, ao_component, an_x, an_y, as_title, an_title_position);
		if (ib_dynamic) setSize(getWidth(), io_ct.getHeight() + ln_border);
		return lb_ok;
	}
	/**
	 * Removes the last field added and its titles.
	 */
	public boolean ComponentRemove() {
		final int ln_border = BorderHeightGet();
		final boolean lb_ok = io_components.ComponentRemove(io_ct);
		if (ib_dynamic) setSize(getWidth(), io_ct.getHeight() + ln_border);
		return lb_ok;
	}
	/**
	 * Lays the window out first (it may not be shown yet), so io_ct has its real size: the
	 * VeSComponentMovement keeps its width, and the height around it is known.
	 */
	private int BorderHeightGet() {
		doLayout();
		getRootPane().doLayout();
		return getHeight() - io_ct.getHeight();
	}
}
