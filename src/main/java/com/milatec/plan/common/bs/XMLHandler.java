/*
 * Parses one exchange XML stream into bill objects. The export set selected by dataType supplies
 * the bill and detail class names, the field mappings and an optional code comparison. Each record
 * under the body's first object becomes a bill, and records under an object nested in it become
 * that bill's details. Any failure other than a PlatformException is wrapped in one.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.interfaceset.bean.ExportSet;
import com.milatec.plan.interfaces.interfaceset.bean.FieldInfo;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.beanutils.BeanUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an exchange message, as DtoToXmlHandler writes it, back into bill DTOs with their
 * details. The header's dataType names the export set that maps attribute names to properties.
 */
public class XMLHandler {

	private IGeneralExportSetManager manager;

	private IComparisonListManager comparisonListManager;

	public void setManager(IGeneralExportSetManager manager) {
		this.manager = manager;
	}

	public void setComparisonListManager(IComparisonListManager comparisonListManager) {
		this.comparisonListManager = comparisonListManager;
	}

	public List listXmlToDtoByStream(InputStream inputstream, CurrentUser user) {
		List result = new ArrayList();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities and external DTDs are switched off, so the parser reads only the
			// stream itself.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = factory.newDocumentBuilder().parse(inputstream);
			Element root = doc.getDocumentElement();
			// Takes the first dataType element anywhere under the root; if there is none, the
			// resulting NullPointerException is wrapped in PlatformException below.
			String dataType = root.getElementsByTagName("dataType").item(0).getTextContent().trim();
			ExportSet set = manager.getInterfaceConfig(dataType);
			if (set == null) {
				throw new PlatformException("配置异常！");
			}
			Map billFields = fieldMap(set.getBillFieldList());
			Map detailFields = fieldMap(set.getVoucherFieldList());
			Element body = (Element) root.getElementsByTagName("body").item(0);
			// Only direct children named object count; a body with none gives an empty list.
			Element billObject = firstChild(body, "object");
			if (billObject == null) {
				return result;
			}
			Class billClass = Class.forName(set.getBillClassName());
			// A null or empty detail class name means nested detail records are ignored.
			Class detailClass = set.getDetailClassName() == null || set.getDetailClassName().equals("") ? null
					: Class.forName(set.getDetailClassName());
			NodeList records = billObject.getChildNodes();
			for (int i = 0; i < records.getLength(); i++) {
				if (!"record".equals(records.item(i).getNodeName())) {
					continue;
				}
				Element record = (Element) records.item(i);
				Object dto = billClass.newInstance();
				fill(dto, record, billFields);
				Element detailObject = firstChild(record, "object");
				// Setting details casts the bill to FVoucherDTO, so a bill class used with details
				// must extend it.
				if (detailObject != null && detailClass != null) {
					List details = new ArrayList();
					NodeList detailRecords = detailObject.getChildNodes();
					for (int j = 0; j < detailRecords.getLength(); j++) {
						if ("record".equals(detailRecords.item(j).getNodeName())) {
							Object detail = detailClass.newInstance();
							fill(detail, (Element) detailRecords.item(j), detailFields);
							details.add(detail);
						}
					}
					((FVoucherDTO) dto).setDetails(details);
				}
				// codes of the sender are mapped back to ours
				if (set.getCodeComparisonId() != null) {
					// The returned object replaces the bill in the result.
					dto = comparisonListManager.convertInDTOWithComparison(dto, set.getCodeComparisonId(), user);
				}
				result.add(dto);
			}
		} catch (PlatformException e) {
			throw e;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return result;
	}

	/** exported field name -> DTO property name */
	private Map fieldMap(List fields) {
		Map map = new HashMap();
		for (int i = 0; fields != null && i < fields.size(); i++) {
			FieldInfo info = (FieldInfo) fields.get(i);
			map.put(info.getExportFieldName(), info.getFieldName().toLowerCase());
		}
		return map;
	}

	/**
	 * Copies each attribute child's text onto its mapped property, with BeanUtils converting the
	 * string to the property type; names without a mapping and empty texts are skipped, so those
	 * properties keep their defaults.
	 */
	private void fill(Object dto, Element record, Map fields) throws Exception {
		NodeList children = record.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!"attribute".equals(node.getNodeName())) {
				continue;
			}
			String property = (String) fields.get(((Element) node).getAttribute("name"));
			String value = node.getTextContent();
			if (property != null && value != null && !value.equals("")) {
				BeanUtils.setProperty(dto, property, value);
			}
		}
	}

	/**
	 * Searches direct children only and returns the first element with the name, or null.
	 */
	private Element firstChild(Element parent, String name) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (name.equals(children.item(i).getNodeName())) {
				return (Element) children.item(i);
			}
		}
		return null;
	}
}
