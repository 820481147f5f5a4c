/*
 * Declares getters and setters for movement state, slot, direction and values.
 */
package app.core;

public interface MovementControl {
	
	VertexFormat getState();
	
	void setSlot(int slot);
	
	void setDirection(Direction type);
	
	void reset();
	
	void setValues(int operation,float... values);
	
}
