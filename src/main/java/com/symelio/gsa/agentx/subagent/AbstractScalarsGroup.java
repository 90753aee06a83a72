package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An abstract MIB group, which contains only scalars.<br>
 * 
 * This class handles many of the complexities of AgentX and implements common code
 * which is used by many scalar groups.<br>
 * <br>
 * However, each group can be a compound MIB group, which may contain
 * in any scalar and table in any sub-group combination. When
 * such case is needed, the class serves as an example only and the user should implement
 * his own group, using this one as an example or as a starting point, if desired.
 * implements those methods accordingly, or inherit from it and override
 * the default implementations.
 * <br>
 * ALSO IMPORTANT:<br>
 * IF THERE ARE OTHER SUB-GROUPS (WHICH MUST BE SEPERATED FROM
 * EACH OTHER OID WISE BY ATLEAST ONE SCALAR VALUE),
 * THEY SHOULD BE WRITTEN AS PARTS OF THIS GROUP AND WILL SHARE THIS GROUP OID.
 *
 */
public abstract class AbstractScalarsGroup<T extends MIBEntry> implements AgentXGroup, MIBEntry
{
   private OID root;
   /**
    * A group built with the no-argument constructor gets a root made from this one-arc array, {1}.
    */
   private final static long[] GroupOID = {1L};
   private ArrayList<T> mibEntries;
   
   /**
    * Default constructor with a group OID of value 1
    */
   public AbstractScalarsGroup()
   {
      root = new OID(GroupOID);
      mibEntries = new ArrayList<T>();
   }
   
   /**
    * 
    * @param groupOID - The OID of this group
    */
   public AbstractScalarsGroup(OID groupOID, Collection<? extends T> mibEntries)
   {
      this.root = groupOID;
      // Entries are copied into a new list, so later changes to the passed collection do not
      // affect this group. Their order is kept, and getNextVarBind relies on it being ascending by
      // OID.
      this.mibEntries = new ArrayList<T>(mibEntries);
   }
   
   /**
    * Group OID must be short (in most cases 1 or 2 long values)
    * and is the base of all the scalars that will be added to this group.
    */
   @Override
   public OID getOID()
   {
      return root;
   }
   
   /**
    * this function returns the mib entry (scalar or table) that represents the given index
    * @param index
    * @return  T - MIB entry
    */
   public T getMIBEntry(int index)
   {
      return mibEntries.get(index);
   }
   
   /**
    * Find index for given OID.
    * NOTE - the function does not check if the OID is valid.
    * @param searchOID
    * @return
    */
   private int findIndexByOID(OID searchOID)
   {
      // Returns the position of the first entry whose OID compares equal. With no match the loop
      // runs to the end and returns mibEntries.size(): with 3 entries and no match it returns 3.
      // Callers treat any index >= size as not found.
      int index = 0;
      for(MIBEntry mibEntry : mibEntries )
      {
         if(mibEntry.getOID().compareTo(searchOID) == 0)
         {
            break;
         }
         index++;
      }
      //if we didn't find suited scalar, we return an index > number of scalars
      //in the array
      return index;
   }

   /**
    * Can be either a scalar OID or an entire table row entry's OID.
    * This function returns on error a NoSuchObject.
    * The reason is that getNextVarBind is called first, 
    * and the lexical order takes care of many of the things 
    * that can go wrong when we get to getVarBind.
    */
   @Override
   public final AgentXVarBind getVarBind(OID subOID)
   {
      // An index equal to the list size means no entry has exactly this OID.
      int index = findIndexByOID(subOID);
      if (index >= mibEntries.size())
      {
         return AgentXVarBind.NoSuchObject(subOID);
      }
      
      return getScalar(index); 
   }
   
   /**
    * Returns the live list, not a copy, so changes made through it affect every lookup in this
    * group.
    */
   protected final Collection<T> getMIBEntries()
   {
      return this.mibEntries;
   }

   @Override
   public final AgentXVarBind getNextVarBind(OID subOID)
   {
      //call getScalar
      //iterate in the ordered sub mibEntries, and return the first that its OID is larger. if there is none, return an EndOfMibView
      int index = 0;
      // Assumes entries are in ascending OID order, so the first one greater than subOID is its
      // lexicographic successor. With entries .1, .2, .3 and subOID .2 this calls getScalar(2).
      for(MIBEntry mibEntry : mibEntries )
      {
         if(mibEntry.getOID().compareTo(subOID) > 0)
         {
            return getScalar(index);
         }
         index++;
      }
      // Reached when no entry is greater than subOID, and always reached for an empty group.
      return AgentXVarBind.EndOfMIB(subOID);
   }
   
   @Override
   /**
    * Can be either a scalar OID or an entire table row entry's OID.
    * This function returns on error a ResourceUnavailable.
    * The reason is that getNextVarBind is called first, 
    * and the lexical order takes care of many of the things 
    * that can go wrong when we get to setVarBind.
    */
   public final AgentXConstants.ResponseError setVarBind(AgentXConstants.RequestPhase phase, AgentXVarBind varBind)
   {
      //locate the scalar we need by the OID
      //call the specific function of the subClass
      int index = findIndexByOID(varBind.getOID());
      // An unknown OID on set is reported as RESOURCE_UNAVAILABLE, unlike getVarBind, which
      // answers NoSuchObject.
      if (index >= mibEntries.size())
      {
         return AgentXConstants.ResponseError.RESOURCE_UNAVAILABLE;
      }
      
      return setScalar(phase, index, varBind);
   }
   
   /**
    * This is called by a scalar (or other mibEntry that represents an entry in a table row)
    * and need to have its implemented in the subclass.
    * We guarantee legal index so there is no error check required.
    * 
    * @param index
    * @return the var bind of the scalar at the given index
    */
   public abstract AgentXVarBind getScalar(int index);
   
   /**
    * This is called by a scalar (or other mibEntry that represents an entry in a table row)
    * and need to have its implemented in the subclass.
    * We guarantee legal index so there is no error check required.
    * 
    * @param phase
    * @param data - varBind contains the new requested value
    * @return ResponseError NoAccess or NoError or some other ResponseError from ResponseError
    * @see AgentXConstants.ResponseError
    */
   public abstract AgentXConstants.ResponseError setScalar(AgentXConstants.RequestPhase phase, int index, AgentXVarBind data);
}
