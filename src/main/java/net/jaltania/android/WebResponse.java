/*
 * Wraps an Apache HttpResponse and exposes its status, headers, content metadata and body stream.
 * Each entity accessor fetches the entity once through getEntity and caches it in _entity. close
 * reads out any remaining content and drops the response, after which every accessor throws
 * IllegalStateException. A second close does nothing.
 */
package net.jaltania.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;

public class WebResponse {
  private HttpEntity _entity;
  private HttpResponse _response;

  public WebResponse(HttpResponse response) {
    _response = response;
  }

  /**
   * Consuming the content lets the underlying connection be reused. An IOException is printed and
   * not rethrown, and the response is dropped either way.
   */
  public void close() {
    if (_entity == null && _response != null) {
      _entity = _response.getEntity();
    }
    if (_entity != null) {
      try {
        _entity.consumeContent();
      } catch (IOException e) {
        e.printStackTrace();
      }
      _entity = null;
    }
    _response = null;
  }

  public long getContentLength() {
    HttpEntity entity = getEntity();
    if (entity == null) {
      return -1;
    }
    // The method returns -1 when there is no entity, and the entity itself may also report a
    // negative length when the size is unknown.
    return entity.getContentLength();
  }

  public String getContentType() {
    HttpEntity entity = getEntity();
    if (entity == null) {
      return null;
    }
    Header contentType = entity.getContentType();
    if (contentType == null) {
      return null;
    }
    return contentType.getValue();
  }

  public String getContentEncoding() {
    HttpEntity entity = getEntity();
    if (entity == null) {
      return null;
    }
    Header contentEncoding = entity.getContentEncoding();
    if (contentEncoding == null) {
      return null;
    }
    return contentEncoding.getValue();
  }

  public int getStatusCode() {
    StatusLine statusLine = getStatusLine();
    return statusLine.getStatusCode();
  }

  public String getStatusDescription() {
    StatusLine statusLine = getStatusLine();
    return statusLine.getReasonPhrase();
  }

  public Version getProtocolVersion() {
    StatusLine statusLine = getStatusLine();
    return new Version(statusLine.getProtocolVersion());
  }

  public InputStream getResponseStream() throws IllegalStateException, IOException {
    HttpEntity entity = getEntity();
    if (entity == null) {
      // With no entity, the caller gets a stream whose first read already returns end of stream.
      return new InputStream() {
        public int read() {
          return -1;
        }
      };
    }
    InputStream content = entity.getContent();
    // The stream is unwrapped only when Content-Encoding is gzip, in any case. The GZIPInputStream
    // constructor reads the gzip header at once, so a bad stream fails here with IOException.
    if ("gzip".equalsIgnoreCase(getContentEncoding())) {
      content = new GZIPInputStream(content);
    }
    return content;
  }

  public String[] getHeaders() {
    HttpResponse response = _response;
    if (response == null) {
      throw new IllegalStateException("WebResponse already closed");
    }
    Header[] res = response.getAllHeaders();
    // No headers yields null, not an empty array.
    if (res.length == 0) {
      return null;
    }
    // Headers are flattened into name and value pairs. For example, Content-Type: text/html and
    // Server: x become [Content-Type, text/html, Server, x].
    String[] result = new String[res.length * 2];
    for (int i = 0; i < res.length; ++i) {
      Header header = res[i];
      result[2 * i] = header.getName();
      result[2 * i + 1] = header.getValue();
    }
    return result;
  }

  private StatusLine getStatusLine() {
    HttpResponse response = _response;
    if (response == null) {
      throw new IllegalStateException("WebResponse already closed");
    }
    StatusLine statusLine = response.getStatusLine();
    return statusLine;
  }

  private HttpEntity getEntity() {
    HttpResponse response = _response;
    if (response == null) {
      throw new IllegalStateException("WebResponse already closed");
    }
    // The entity is fetched once and cached, so every accessor and close act on the same entity
    // object.
    if (_entity == null) {
      _entity = response.getEntity();
    }
    return _entity;
  }

  /**
   * Passes the major, minor and protocol name through from the wrapped ProtocolVersion.
   */
  public static class Version {
    private ProtocolVersion _version;

    public Version(ProtocolVersion version) {
      _version = version;
    }

    public int getMajor() {
      return _version.getMajor();
    }

    public int getMinor() {
      return _version.getMinor();
    }

    public String getProtocol() {
      return _version.getProtocol();
    }
  }
}
