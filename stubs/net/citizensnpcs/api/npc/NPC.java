/* Stand-in for Citizens (no registry here serves it): an NPC known by its id */
package net.citizensnpcs.api.npc;

public class NPC {

	private final int id;

	public NPC(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
