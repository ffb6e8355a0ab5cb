package app.report;

class RequestHandler implements ResultLoader {

   final Session2 dispatcher;
   private static final String messageName;

   static {
      char[] chars = "".toCharArray();
      // XOR-encoded text
      for (int j = 0; j < chars.length; j++) {
         int mask;
         switch (j % 7) {
            case 0:
               mask = 98;
               break;
            case 1:
               mask = 154;
               break;
            case 2:
               mask = 190;
               break;
            case 3:
               mask = 148;
               break;
            case 4:
               mask = 226;
               break;
            case 5:
               mask = 65;
               break;
            default:
               mask = 93;
               break;
         }
         chars[j] = (char) (chars[j] ^ (38 ^ mask));
      }
      messageName = new String(chars).intern();
   }

   RequestHandler(Session2 dispatcher) {
      this.dispatcher = dispatcher;
   }

   public UrlResource load(UrlFolder folder, ResourceFetcher2 fetcher) throws Exception {
      Role role = new Role(messageName);
      folder.addChild(role);
      return folder.openWith(fetcher);
   }
}
