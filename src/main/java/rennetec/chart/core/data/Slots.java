/*
 * Building a Slots links it back into its actor, so each actor holds the last Slots created for
 * it.
 */
package rennetec.chart.core.data;

import rennetec.chart.core.Actor;

/**
 * A screen's place among its neighbours, which the backdrop switches between.
 */
public class Slots {
	public Actor actor;
	public Slots left, right, top, bottom;

	public Slots(Actor actor) {
		this.actor = actor;
		actor.slots = this;
	}
}
