/*
 * Decodes a get-bulk request: two unsigned 16-bit counts followed by a search range list, which
 * callers reach through getSearchRangeList.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.SearchRangeList;

public class AgentXGetBulkPDU extends AbstractAgentXPDU  implements IGetPDU {

	public static final PDUType MY_TYPE = PDUType.GET_BULK;

	/**
	 * Neither count has a setter here; both are filled only by readPayload, so a PDU built with
	 * the key constructor writes zeros until it has been read.
	 */
	private int nonRepeaters;

	private int maxRepetitions;
	private SearchRangeList searchRangeList;

	AgentXGetBulkPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}

	public SearchRangeList getSearchRangeList() {
		return searchRangeList;
	} 

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		nonRepeaters = reader.readUnsignedShort();
		maxRepetitions = reader.readUnsignedShort();
		searchRangeList = new SearchRangeList();
		searchRangeList.read(reader);
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		writer.writeUnsignedShort(nonRepeaters);
		writer.writeUnsignedShort(maxRepetitions);
		// Without a range list only the two counts are written, giving a four-byte payload.
		if (searchRangeList != null) searchRangeList.write(writer);
	}
}
