// Stand-in for the Zendesk SDK's ErrorResponse (com.zendesk.service, not served).
package com.zendesk.service;

public interface ErrorResponse {
}
