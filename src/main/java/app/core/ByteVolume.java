/*
 * Stores a fixed-size 3D byte grid addressed in world coordinates minus an offset, with -1 marking
 * a cleared cell. get remembers the row and index it read, and set writes to that same cell, so
 * each set must follow a get of the target cell.
 */
package app.core;

public class ByteVolume {
    private int sizeX = 18;
    private int sizeY = 128;
    private int sizeZ = 18;
    private int offsetX = 0;
    private int offsetY = 0;
    private int offsetZ = 0;
    private byte[][][] data = null;
    private byte[] currentRow = null;
    private int currentIndex = 0;

    public ByteVolume(int x, int y, int z){
        sizeX = x;
        sizeY = y;
        sizeZ = z;
        data = new byte[sizeX][sizeY][sizeZ];
        // New arrays hold 0, so clear fills every cell with -1 before use.
        clear();
    }

    public void clear(){
        for(int x = 0; x < sizeX; x++){
            byte[][] row = data[x];
            for(int y = 0; y < sizeY; y++){
                byte[] col = row[y];
                for(int z = 0; z < sizeZ; z++){
                    col[z] = -1;
                }
            }
        }
    }

    public void setOffset(int x, int y, int z){
        offsetX = x;
        offsetY = y;
        offsetZ = z;
        // Changing the offset clears all cells, because the old contents would otherwise appear at
        // the new coordinates.
        clear();
    }

    public byte get(int x, int y, int z){
        try{
            currentRow = data[x - offsetX][y - offsetY];
            currentIndex = z - offsetZ;
            return currentRow[currentIndex];
        } catch (ArrayIndexOutOfBoundsException e){
            currentRow = null;
            e.printStackTrace();
        }
        return -1;
    }

    public void set(byte kind){
        try{
            currentRow[currentIndex] = kind;
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
