package com.symelio.gsa;

/**
 * The GenericAgent4J Application Info class dedicated to deal with the system
 * information fields implementation and logic.
 */
public class ApplicationInfo {
	/**
	 * These defaults are what the getters and getField return when the no-argument constructor is
	 * used and no setter has been called.
	 */
	private String m_applicationName = "GSA4J";
	private String m_applicationVersion = "1.2.0.1";
	private String m_applicationVersionDate = "2009-03-25";
	private String m_applicationAdditionalInfo = "Stam application";
	private String m_applicationSupportContact = "Jane Roe";
	private String m_requirementsVersion = "VER1.2";

	/**
	 * Default constructor.
	 */
	public ApplicationInfo() {
	}

	/**
	 * Constructor.
	 * 
	 * @param applicationName
	 *            The application name
	 * @param applicationVersion
	 *            The application version
	 * @param applicationVersionDate
	 *            The application version date
	 * @param applicationAdditionalInfo
	 *            The application additional information
	 * @param applicationSupportContact
	 *            The application support
	 * @param requirementsVersion
	 *            The application requirements version
	 */
	public ApplicationInfo(String applicationName,
			String applicationVersion,
			String applicationVersionDate,
			String applicationAdditionalInfo,
			String applicationSupportContact,
			String requirementsVersion) {
		// Each argument is stored as given with no check. Null or empty values are kept and later
		// returned by the getters and getField.
		m_applicationName = applicationName;
		m_applicationVersion = applicationVersion;
		m_applicationVersionDate = applicationVersionDate;
		m_applicationAdditionalInfo = applicationAdditionalInfo;
		m_applicationSupportContact = applicationSupportContact;
		m_requirementsVersion = requirementsVersion;
	}

	/**
	 * Get Application Name.
	 * 
	 * @return
	 */
	public String getApplicationName() {
		return m_applicationName;
	}

	/**
	 * Get Application Version.
	 * 
	 * @return
	 */
	public String getApplicationVersion() {
		return m_applicationVersion;
	}

	/**
	 * Get Application Version Date.
	 * 
	 * @return
	 */
	public String getApplicationVersionDate() {
		return m_applicationVersionDate;
	}

	/**
	 * Get Application Additional Info.
	 * 
	 * @return
	 */
	public String getApplicationAdditionalInfo() {
		return m_applicationAdditionalInfo;
	}

	/**
	 * Get Application Support Contact.
	 * 
	 * @return
	 */
	public String getApplicationSupportContact() {
		return m_applicationSupportContact;
	}

	/**
	 * Get Application Requirements Version.
	 * 
	 * @return
	 */
	public String getRequirementsVersion() {
		return m_requirementsVersion;
	}

	/**
	 * Set Application Name.
	 * 
	 * @param ApplicationName
	 */
	public void setApplicationName(String ApplicationName) {
		m_applicationName = ApplicationName;
	}

	/**
	 * Set Application Version.
	 * 
	 * @param applicationVersion
	 */
	public void setApplicationVersion(String applicationVersion) {
		m_applicationVersion = applicationVersion;
	}

	/**
	 * Set Application Version Date.
	 * 
	 * @param applicationVersionDate
	 */
	public void setApplicationVersionDate(String applicationVersionDate) {
		m_applicationVersionDate = applicationVersionDate;
	}

	/**
	 * Set Application Additional Info.
	 * 
	 * @param applicationAdditionalInfo
	 */
	public void setApplicationAdditionalInfo(String applicationAdditionalInfo) {
		m_applicationAdditionalInfo = applicationAdditionalInfo;
	}

	/**
	 * Set Application Support Contact.
	 * 
	 * @param applicationSupportContact
	 */
	public void setApplicationSupportContact(String applicationSupportContact) {
		m_applicationSupportContact = applicationSupportContact;
	}

	/**
	 * Set Application Requirements Version.
	 * 
	 * @param requirementsVersion
	 */
	public void setRequirementsVersion(String requirementsVersion) {
		m_requirementsVersion = requirementsVersion;
	}

	/**
	 * Get system info field by one of its index.
	 * @param fieldIndex field index (0 - 5)
	 * @return system info field, or null for any other index
	 */
	String getField(int fieldIndex) {
		// The index order is fixed: 0 name, 1 version, 2 version date, 3 additional info, 4
		// support contact, 5 requirements version. Reordering the cases changes which value each
		// index returns.
		switch (fieldIndex) {
		case 0:
			return m_applicationName;
		case 1:
			return m_applicationVersion;
		case 2:
			return m_applicationVersionDate;
		case 3:
			return m_applicationAdditionalInfo;
		case 4:
			return m_applicationSupportContact;
		case 5:
			return m_requirementsVersion;
		default:
			// Any index outside 0 to 5, negative ones included, gives null instead of an
			// exception. A field that holds null also gives null, so null alone does not tell the
			// two cases apart.
			return null;
		}
	}

}
