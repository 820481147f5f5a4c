/*
 * A fixed-size 3D grid of ints addressed in world coordinates through a movable origin, with every
 * cell initially -1. get subtracts the origin, reads the cell and remembers it, and set then
 * writes to that remembered cell, so set must follow a successful get. An out-of-range get prints
 * the stack trace, returns -1 and forgets the remembered cell, so a set after it prints a trace
 * instead of writing. Moving the origin clears every cell back to -1.
 */
package app.core;

public class OffsetGrid
{
  /**
   * These defaults are replaced by the constructor's sizes.
   */
  private int sizeX = 18;
  private int sizeY = 128;
  private int sizeZ = 18;
  private int offsetX = 0;
  private int offsetY = 0;
  private int offsetZ = 0;
  private int[][][] data = null;
  /**
   * The row and index from the last get, used as set's target; null before any get and after a
   * failed one.
   */
  private int[] currentRow = null;
  private int currentIndex = 0;

  public OffsetGrid(int x, int y, int z)
  {
    this.sizeX = x;
    this.sizeY = y;
    this.sizeZ = z;

    this.data = new int[x][y][z];
    this.clear();
  }

  public void clear()
  {
    for (int[][] grid : this.data)
    {
      for (int[] row : grid)
      {
        // sizeZ matches each row's length because the array was built with z as its last size.
        for (int x = 0; x < this.sizeZ; ++x)
        {
          row[x] = -1;
        }
      }
    }
  }

  /**
   * Every cell is reset, since stored values refer to the old origin.
   */
  public void setOrigin(int x, int y, int z)
  {
    this.offsetX = x;
    this.offsetY = y;
    this.offsetZ = z;
    this.clear();
  }

  /**
   * With origin (10, 0, 10), get(12, 5, 11) reads data[2][5][1].
   */
  public int get(int x, int y, int z)
  {
    try
    {
      x -= this.offsetX;
      y -= this.offsetY;
      z -= this.offsetZ;

      this.currentRow = this.data[x][y];
      this.currentIndex = z;
      return this.currentRow[z];
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      // Forgetting the row makes a following set fail instead of writing to an earlier cell.
      this.currentRow = null;
      e.printStackTrace();
    }

    // -1 is also the value of a cell that was never set, so callers cannot tell the two apart.
    return -1;
  }

  public void set(int value)
  {
    // With no remembered row the write throws, the stack trace is printed, and nothing is stored.
    try { this.currentRow[this.currentIndex] = value; }
    catch(Exception e) { e.printStackTrace(); }
  }
}
