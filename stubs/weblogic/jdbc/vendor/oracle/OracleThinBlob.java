// Stand-in for WebLogic's Oracle BLOB extension: a java.sql.Blob that gives an output stream to write it.
package weblogic.jdbc.vendor.oracle;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public interface OracleThinBlob extends Blob {

	OutputStream getBinaryOutputStream() throws SQLException;
}
