/*
 * Stand-in for the Bing Ads customer management service's "list my accounts"
 * message (the signed-in user's accounts).
 */
package bingads.customermanagement;

public class GetAccountsInfoRequest {
}
