/*
 * Holds the search range list of a get-next request; readPayload builds a fresh list on each call
 * and the getter returns it to callers.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.SearchRangeList;

public class AgentXGetNextPDU extends AbstractAgentXPDU implements IGetPDU {

	public static final PDUType MY_TYPE = PDUType.GET_NEXT;
	
	private SearchRangeList searchRangeList;

	AgentXGetNextPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}
	
	
	public SearchRangeList getSearchRangeList() {
		return searchRangeList;
	}
	
	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		searchRangeList = new SearchRangeList();
		searchRangeList.read(reader);
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		// Before any read the list is null, so writing such a PDU produces only the header, with a
		// zero payload length.
		if (searchRangeList != null) searchRangeList.write(writer);
	}
	
}
