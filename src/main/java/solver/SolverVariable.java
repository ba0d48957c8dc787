/*
 * A variable of a linear constraint solver. It keeps the rows that reference it in a growable
 * array without duplicates, along with its id, heap position, fixed value and type. When its value
 * is fixed or a row is substituted, it asks each of its rows to update and then drops them all.
 * reset returns it to an unused state so it can be reused.
 */
package solver;

import androidx.constraintlayout.core.SolverVariable$Type;

import java.util.Arrays;

public final class SolverVariable implements Comparable<SolverVariable> {
    /**
     * '\t' is char 9, so both arrays have 9 slots.
     */
    public final float[] weights;
    public final float[] workValues;
    public ArrayRow[] rows;
    public int rowCount;
    /**
     * -1 marks a variable that is not placed.
     */
    public int heapIndex;
    public int id;
    public boolean isBasic;
    public boolean isFinal;
    public int groupIndex;
    public float constantValue;
    public int usageCount;
    public SolverVariable$Type type;

    public SolverVariable(SolverVariable$Type type) {
        this.id = -1;
        this.heapIndex = -1;
        this.usageCount = 0;
        this.isFinal = false;
        this.weights = new float['\t'];
        this.workValues = new float['\t'];
        this.rows = new ArrayRow[16];
        this.rowCount = 0;
        this.groupIndex = 0;
        this.type = type;
    }

    /**
     * A linear scan keeps the list free of duplicates at O(rowCount) per call. When the array is
     * full its capacity doubles, for example from 16 to 32.
     */
    public final void addRow(ArrayRow row) {
        int i;
        for(i = 0; i < this.rowCount; ++i) {
            if(this.rows[i] == row) {
                return;
            }
        }

        if(this.rowCount >= this.rows.length) {
            this.rows = Arrays.copyOf(this.rows, this.rows.length * 2);
        }

        this.rows[this.rowCount] = row;
        ++this.rowCount;
    }

    /**
     * A row that is not in the list is ignored; the remaining rows keep their order.
     */
    public final void removeRow(ArrayRow row) {
        for(int i = 0; i < this.rowCount; ++i) {
            if(this.rows[i] == row) {
                // shift the remaining rows down over the removed one
                for(; i < this.rowCount - 1; ++i) {
                    this.rows[i] = this.rows[i + 1];
                }

                --this.rowCount;
                return;
            }
        }
    }

    public final void reset() {
        this.type = SolverVariable$Type.UNKNOWN;
        this.usageCount = 0;
        this.id = -1;
        this.heapIndex = -1;
        this.constantValue = 0f;
        this.isFinal = false;
        int i;
        for(i = 0; i < this.rowCount; ++i) {
            this.rows[i] = null;
        }

        this.rowCount = 0;
        this.groupIndex = 0;
        this.isBasic = false;
        // Only workValues is cleared here; weights keeps its contents.
        Arrays.fill(this.workValues, 0f);
    }

    @Override
    public final int compareTo(SolverVariable other) {
        // Sorts by ascending id, so unassigned variables (id -1) come before assigned ones with
        // ids 0 and above.
        return this.id - other.id;
    }

    public final void setFinalValue(LinearSystem system, float value) {
        this.constantValue = value;
        this.isFinal = true;
        // The count is read before the loop, so exactly the rows present at entry are updated, and
        // the list is emptied afterwards.
        int count = this.rowCount;
        this.heapIndex = -1;
        for(int i = 0; i < count; ++i) {
            this.rows[i].updateFromFinalVariable(system, this, false);
        }

        this.rowCount = 0;
    }

    /**
     * Follows the same pattern as setFinalValue, but each row is updated from the given row
     * instead of from a constant.
     */
    public final void removeAllFrom(LinearSystem system, ArrayRow row) {
        int count = this.rowCount;
        for(int i = 0; i < count; ++i) {
            this.rows[i].updateFromRow(system, row, false);
        }

        this.rowCount = 0;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.id);
    }
}
