package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.Vector;

/**
 * Defines the abstract AgentXTable class thats an AgentXGroup<br>
 * An AgentXTable is a collection of rows, each row is a T type,
 * and each entry is considered to be a subOID of the row OID.<br>
 * 
 * The GSA AgentXTable class implements all the methods of the AgentXGroup interface
 * except of the <b>setEntry()</b> and <b>getVarBind(T, long)</b> methods, which have to be implemented by the client class
 * so the following programming steps should be taken to use the Table facilities :<br>
 * <ol>
 * <li>
 * Define a class implementing the GSA <b>MIBEntry</b> interface,
 * which represents the content of a single row in your table.</li>
 * <li>
 * Define a client AgentXTable class derived from the GSA AgentXTable class:<br>
 * <pre>
 * public class myTable extends AgentXTable<myEntry> {
 *     ...
 * }
 * </pre>
 * </li>
 * <li>
 * Since AgentXTable is an abstract class you have to implement a constructor
 * that calls the GSA AgentXTable class constructor with the appropriate parameters:<br>
 * <pre>
 *     public myTable(){
 *         super(new OID("1.2.845.3001.100.0"), 4); //1.2.845.3001.100.0 is the sub-tree containing the table at hand.
 *                                                  //4 is the number of columns in every row
 *     }
 * }
 * </pre>
 * </li>
 * <li>
 * Override the getVarBind() method with the specific table needs:<br>
 * <pre>
 *     public AgentXVarBind getVarBind(MyMIBEntry mIBEntry, long column){
 *         AgentXVarBind varbind = null;
 *	   switch((int)column){
 *             case 1:
 *                 varbind = AgentXVarBind.Integer(new OID(this.getOID(), 1, mIBEntry.getOID()), mIBEntry.index);    //set column 1 to the index
 *                 break;
 *	       case 2:
 *	           ...
 *         }
 *         return varbind;
 *     }
 * </pre>
 * </li>
 * <li>
 * Override the ResponseError setEntry() method with the specific table needs:<br>
 * <pre>
 *     public ResponseError setEntry(RequestPhase phase, MyMIBEntry mIBEntry, long column, AgentXVarBind varbind){
 *         return ResponseError.READ_ONLY; // all varbind settings to the table are defined as read only
 *     }
 * </pre>	 
 * </li>
 * </ol>
 *
 */

public abstract class AgentXTable<T extends MIBEntry> implements AgentXGroup {

	private OID oid;
	/**
	 * Rows are kept in ascending row OID order by addEntry. Lookups scan linearly and rely on that
	 * order.
	 */
	private Vector<T> rows;
	private int numColumns;

	
	public AgentXTable(OID oid, int numColumns){
		this.oid = oid;
		rows = new Vector<T>();
		this.numColumns = numColumns;
	}
	
    protected abstract AgentXVarBind getVarBind(T entry, long column);

	
	public OID getOID() {
		return oid;
	}

	public int size(){
		return rows.size();
	}
	
    /**
     * Returns the first index whose row OID is not less than oid, or size() if every row is
     * smaller. For rows 1, 3 and 5, oid 4 gives 2. An equal OID is inserted before the existing
     * row.
     */
    private int findEntryIndexForInsert(OID oid){
		int i = 0;
		while(i < rows.size() && oid.compareTo(rows.elementAt(i).getOID()) > 0){
			i++;
		}
		return i;
	}
	
	/**
	 * size() serves as the "no exact match" result.
	 */
	private int findExactEntryMatchIndex(OID oid){
		int rowNum = findEntryIndexForInsert(oid);
		if( rowNum >= rows.size() || oid.compareTo(rows.elementAt(rowNum).getOID()) != 0) {
			rowNum = rows.size();
		}
		return rowNum;
	}

	public void addEntry(T row){
		int rowNum = findEntryIndexForInsert(row.getOID());
		rows.insertElementAt(row, rowNum);
	}

	/**
	 * Matches by row OID, not identity. With duplicate OIDs the first one is removed.
	 */
	public void removeEntry(T row){
		int rowNum = findExactEntryMatchIndex(row.getOID());
		if(rowNum < rows.size() ) { // if match was found
			rows.removeElementAt(rowNum);
		}
	}


	public void clear() {
		rows.removeAllElements();
	}
	

    public abstract AgentXConstants.ResponseError setEntry(AgentXConstants.RequestPhase phase, T entry, long column, AgentXVarBind varBind);

    
   /*
	* helper function for enabling extending the Entry type.
	* Find the specific entry from the vector and return to the super class.
	*/
    protected T findElement(OID oid){
		// The suffix under the table OID is the column followed by the row OID, as in the class
		// example new OID(getOID(), 1, entry.getOID()).
		T entry = null;
		oid = oid.getSuffix(this.oid);
		// Fewer than two sub-ids cannot name both a column and a row.
		if( oid.getLength() < 2 ) return null;
		int rowNum = findExactEntryMatchIndex( oid.getFragment(1));
		if( rowNum != rows.size() ){
	    	entry = rows.elementAt(rowNum);
		}
		return entry;
    }

	
    public AgentXVarBind getVarBind(OID oid) {
		AgentXVarBind varbind = null;	

    	T entry = findElement(oid);
		long column = entry != null ? oid.getSuffix(this.oid).getColumn() : 0;
		// A column outside 1 to numColumns answers noSuchObject, as a missing row does.
		if( column >= 1 && column <= numColumns ) {
			varbind = getVarBind(entry, column);			
		} else {
			varbind = AgentXVarBind.NoSuchObject(oid); 
		}
    	return varbind;
	}
	
    public AgentXVarBind getNextVarBind(OID oid){
		AgentXVarBind varbind = null;

		OID suffix = oid.getSuffix(this.oid);

		// An OID with no suffix starts at column 1.
		int curColumn = suffix.getLength() >= 1 ? (int)suffix.getColumn(): 1;
		if (curColumn > numColumns) return AgentXVarBind.EndOfMIB(oid);
		
		OID sOID = suffix.getFragment(1);
		int rowIndex = 0;
	 
		// If no row follows, the walk moves to the first row of the next column, recursing once
		// per remaining column.
		while(rowIndex < rows.size()){
	    	// Strictly greater, so the row at the requested OID is skipped and the next one
	    	// returned.
	    	if( sOID.compareTo(rows.elementAt(rowIndex).getOID()) < 0 ){		
				varbind = getVarBind(rows.elementAt(rowIndex), curColumn);
				// A null from the subclass's getVarBind ends the walk with endOfMibView.
				if (varbind == null) return AgentXVarBind.EndOfMIB(oid);
				else return varbind;
	    	}
			rowIndex++;
		}
	 
		// no row after 'oid' in this column, so continue with the first row of the next column
		if(curColumn+1 > numColumns) return AgentXVarBind.EndOfMIB(oid);
		else return getNextVarBind(new OID(this.getOID(), curColumn +1)); 
    }

	public AgentXConstants.ResponseError setVarBind(AgentXConstants.RequestPhase phase, AgentXVarBind varbind){
		// An OID with no matching row is rejected with INCONSISTENT_NAME before setEntry is
		// called.
		long column = varbind.getOID().getSuffix(oid).getColumn();
		
		T entry = findElement(varbind.getOID());
		if( entry != null ) {
	    	return setEntry(phase, entry, column, varbind);
		} 
		return AgentXConstants.ResponseError.INCONSISTENT_NAME;
	}
	
	/**
	 * The index is the position in sorted order, not a row OID. An out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public T getRow(int index){
		return rows.elementAt(index);
	}


}
