package app.report;

public abstract class StatAdjuster
{

    protected static void applyBonus(Session2 sessionPattern, Attributes p, short bits, String value)
    {
        switch (bits)
        {
        case 0:
        {
            break;
        }
        case 1:
            break;

        case 1024:
        case 2048:
        {
            p.weight += NumericParser.parse(sessionPattern, value);
            break;
        }

        default:
        {
            int n = NumberParser2.parseInt(value);
            switch (bits)
            {
            case 2:
            {
                p.slot2 += n;
                break;
            }
            case 4:
            {
                p.slot4 += n;
                break;
            }
            case 8:
            {
                p.slot8 += n;
                break;
            }
            case 16:
            {
                p.slot16 += n;
                break;
            }
            case 32:
            {
                p.slot32 += n;
                break;
            }
            case 64:
            {
                p.slot64 += n;
                break;
            }
            case 128:
            {
                p.slot128 += n;
                break;
            }
            case 256:
            {
                p.slot256 += n;
                break;
            }
            case 512:
            {
                p.slot512 += n;
                break;
            }
            }
            break;
        }
        }
    }
}
