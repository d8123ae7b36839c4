/*
 * Writes the simulation output for one run: generate builds a SimConfigSystemInfo from the kernel,
 * the output path given at construction and the caller's timestamp, and has it write; exceptions
 * from either step reach the caller.
 */
package DalneFen.Simulation;

import DalneFen.MAINRAIDKernel;

public class SimGenerateFiles {

    private int adapterCount;
    private SimConfigSystemInfo systemInfo;
    private String outputFilePath;
    private MAINRAIDKernel mainDalneFen;
    /////////////////////////////////////////////////////////////

    public SimGenerateFiles(MAINRAIDKernel mDalneFen, String outputFilePathParam) {

        mainDalneFen = mDalneFen;
        outputFilePath = outputFilePathParam;
    }

    /////////////////////////////////////////////////////////////
    public void generate(String strTimeStamp) throws Exception {
        systemInfo = new SimConfigSystemInfo(mainDalneFen, outputFilePath, strTimeStamp);
        systemInfo.write();
    }
}
